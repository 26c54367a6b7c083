/*
 * Resets member loading by emptying the assignable members list and switching the members spinner
 * off, not on.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object LoadTeamMembersForAssignmentStart : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState) =
        it.copy(
            teamMembersForAssignment = emptyList(),
            teamMembersLoading = false
        )
}
