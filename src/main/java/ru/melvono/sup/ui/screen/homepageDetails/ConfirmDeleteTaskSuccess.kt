/*
 * Ends a successful task deletion by stopping the spinner, leaving the task list and errors
 * unchanged.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object ConfirmDeleteTaskSuccess : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState) =
        it.copy(
            homepageButtonLoading = false
        )
}
