/*
 * Closes the project delete dialog and leaves every other state field unchanged.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object ConfirmDeleteProjectFinish : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState) = it.copy(showDeleteDialog = false)
}
