/*
 * Shows the tasks spinner and clears any earlier tasksError before a new load.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object LoadTasksForTeamStart : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState) =
        it.copy(tasksLoading = true, tasksError = null)
}
