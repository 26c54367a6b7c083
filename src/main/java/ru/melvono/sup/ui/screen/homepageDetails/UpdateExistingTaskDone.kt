/*
 * Clears homepageButtonLoading once updating an existing task finishes, leaving every other state
 * field unchanged.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object UpdateExistingTaskDone : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState = it.copy(
        homepageButtonLoading = false,
    )
}
