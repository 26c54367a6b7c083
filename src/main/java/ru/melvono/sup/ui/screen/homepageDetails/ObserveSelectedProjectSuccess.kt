/*
 * Applies a newly observed project to state: it ends page loading, clears any error, stores the
 * project and fills the editable name and description from it.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import ru.melvono.sup.domain.projects.postProject.ProjectData

internal class ObserveSelectedProjectSuccess(private val projectData: ProjectData) : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        // A null name or description becomes an empty string, so the edit fields never start from
        // null.
        val projectName = projectData.name ?: ""
        val projectDescription = projectData.description ?: ""
        return it.copy(
            homepageLoading = false,
            error = false,
            errorMessage = null,
            projectsDetails = projectData,
            editedName = projectName,
            editedDescription = projectDescription,
        )
    }
}
