/*
 * Hides the task delete confirmation and forgets which task id was picked for deletion.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object HomepageDetailsViewModelCancelDeleteTaskDialog : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState) =
        it.copy(showDeleteTaskConfirmDialog = false, taskToDeleteId = null)
}
