/*
 * Like ClearSaveState, ends a save and leaves edit mode, but also clears error and errorMessage as
 * set by SaveFailed.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object ClearSavingState: (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        return it.copy(
            homepageButtonLoading = false,
            error = false,
            errorMessage = null,
            editingField = null
        )
    }
}
