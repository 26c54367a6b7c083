/*
 * Resets project-related state: no details, no edit in progress, no delete dialog, no team members
 * or tasks, and loading flags off.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal data object ClearProjectFields: (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState = it.copy(
        homepageLoading = false,
        projectsDetails = null,
        showDeleteDialog = false,
        editingField = null,
        editedName = "",
        editedDescription = "",
        teamMembersForAssignment = emptyList(),
        teamMembersLoading = false,
        tasks = emptyList()
    )
}
