/*
 * Sets activeTeamIdForTasks to the given id; passing null clears the team selection.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal class SelectTeamId(private val teamId: Int?): (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        return it.copy(
            activeTeamIdForTasks = teamId
        )
    }
}
