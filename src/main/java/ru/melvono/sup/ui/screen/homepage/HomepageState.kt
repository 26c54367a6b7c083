/*
 * Holds the homepage's immutable UI state, with tasks grouped by Int project id.
 */
package ru.melvono.sup.ui.screen.homepage

import ru.melvono.sup.domain.projects.postProject.ProjectData
import ru.melvono.sup.domain.tasks.TaskData

/**
 * By argument position, error and emptyProjectsError start true with no message, while loading,
 * projects, tasks and the kanban view start off or empty.
 */
val InitialHomepageState = HomepageState(
    false,
    false,
    true,
    null,
    true,
    emptyList(),
    emptyMap(),
    false
)

data class HomepageState(
    val homepageLoading: Boolean,
    val homepageButtonLoading: Boolean,
    val error: Boolean,
    val errorMessage: String?,
    val emptyProjectsError: Boolean?,
    val projects: List<ProjectData>,
    val tasksByProject: Map<Int, List<TaskData>>,
    val isKanbanViewActive: Boolean
)
