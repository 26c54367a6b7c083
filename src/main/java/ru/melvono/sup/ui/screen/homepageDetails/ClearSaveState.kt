/*
 * Ends a save by turning off the button spinner and leaving edit mode; error fields are kept.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object ClearSaveState: (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        return it.copy(
            homepageButtonLoading = false,
            editingField = null
        )
    }
}
