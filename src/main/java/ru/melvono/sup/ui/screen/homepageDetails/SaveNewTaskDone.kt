/*
 * Clears homepageButtonLoading once saving a new task finishes, leaving every other state field
 * unchanged.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object SaveNewTaskDone : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState = it.copy(
        homepageButtonLoading = false,
    )
}
