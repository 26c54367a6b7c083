/*
 * Stops the members spinner and adds a line about the failed member load to tasksError. The
 * earlier text comes from the view model's current state rather than the passed-in state, and when
 * there is none the message starts with a line break.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal class LoadTeamMembersForAssignmentFailure(
    private val viewModel: HomepageDetailsViewModel,
    private val error: Throwable
) : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState) =
        it.copy(
            teamMembersLoading = false,
            tasksError = "${viewModel.state.value.tasksError ?: ""}\nОшибка загрузки участников: ${error.message}"
        )
}
