package ru.melvono.sup.ui.screen.homepageDetails

/**
 * Resets everything tied to the loaded project, but leaves teamIdSelected, projectIdSelected and
 * dialog fields unchanged.
 */
internal data object ClearProjectFields: (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState = it.copy(
        isLoading = false,
        projectsDetails = null,
        deleteProject = false,
        editingField = null,
        editedName = "",
        editedDescription = "",
        assigneesList = emptyList(),
        assigneesLoading = false,
        assigneesError = null,
        tasksList = emptyList()
    )
}
