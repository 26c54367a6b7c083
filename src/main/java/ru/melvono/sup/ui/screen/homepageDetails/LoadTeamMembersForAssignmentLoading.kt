/*
 * Turns on the members spinner and leaves any loaded members list as it is.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object LoadTeamMembersForAssignmentLoading : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState) =
        it.copy(teamMembersLoading = true)
}
