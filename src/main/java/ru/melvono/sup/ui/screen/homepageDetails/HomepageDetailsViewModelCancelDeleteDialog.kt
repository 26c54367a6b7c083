/*
 * Hides the project delete dialog without starting a deletion, the same state change that
 * ConfirmDeleteProjectFinish makes.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object HomepageDetailsViewModelCancelDeleteDialog : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState) =
        it.copy(showDeleteDialog = false)
}
