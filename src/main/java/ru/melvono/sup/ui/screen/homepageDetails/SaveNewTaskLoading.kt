/*
 * Sets homepageButtonLoading while a new task is saved; SaveNewTaskDone and SaveNewTaskFailed set
 * it back to false.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object SaveNewTaskLoading : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState = it.copy(
        homepageButtonLoading = true,
    )
}
