/*
 * Same update as ClearProjectSelection: empties team members and tasks, stops their loading, and
 * keeps activeTeamIdForTasks as it is.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal data object ClearTeamSelection : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        return it.copy(
            teamMembersForAssignment = emptyList(),
            teamMembersLoading = false,
            tasks = emptyList()
        )
    }
}
