/*
 * Empties team members and tasks and stops their loading, leaving activeProjectIdForTasks and
 * other fields untouched.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal data object ClearProjectSelection : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        return it.copy(
            teamMembersForAssignment = emptyList(),
            teamMembersLoading = false,
            tasks = emptyList()
        )
    }
}
