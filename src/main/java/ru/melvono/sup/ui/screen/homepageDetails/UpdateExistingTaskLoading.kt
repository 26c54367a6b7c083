/*
 * Sets homepageButtonLoading while an existing task is updated; UpdateExistingTaskDone and
 * UpdateExistingTaskFailed set it back to false.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object UpdateExistingTaskLoading : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState = it.copy(
        homepageButtonLoading = true,
    )
}
