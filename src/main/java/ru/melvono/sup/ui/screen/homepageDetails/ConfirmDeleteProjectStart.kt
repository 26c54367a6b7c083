/*
 * Starts a project deletion by showing the button spinner and hiding the confirm dialog in one
 * state update.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object ConfirmDeleteProjectStart : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState) =
        it.copy(homepageButtonLoading = true, showDeleteDialog = false)
}
