/*
 * Sets the project whose tasks are active; a null project clears activeProjectIdForTasks.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import ru.melvono.sup.domain.projects.postProject.ProjectData

internal class SelectProjectId(private val project: ProjectData?): (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        return it.copy(
            activeProjectIdForTasks = project?.id
        )
    }
}
