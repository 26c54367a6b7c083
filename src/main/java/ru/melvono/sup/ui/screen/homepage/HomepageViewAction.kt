/*
 * Lists the events the homepage can raise as sealed subtypes, so a when over them can be checked
 * for every case.
 */
package ru.melvono.sup.ui.screen.homepage

import ru.melvono.sup.domain.projects.postProject.ProjectData
import ru.melvono.sup.domain.tasks.TaskStatus

sealed interface HomepageViewAction {
    data object ReloadClicked: HomepageViewAction

    data object LoadTasks: HomepageViewAction

    data class ProjectClicked(val project: ProjectData): HomepageViewAction

    /**
     * Carries projectId alongside taskId, matching the Int keys of HomepageState.tasksByProject.
     */
    data class TaskStatusChanged(
        val taskId: String,
        val newStatus: TaskStatus,
        val projectId: Int
    ): HomepageViewAction
}
