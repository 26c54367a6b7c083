/*
 * Turns on the button spinner when a save starts; SaveFailed, ClearSaveState or ClearSavingState
 * turn it off.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object MarkSaving : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        return it.copy(
            homepageButtonLoading = true
        )
    }
}
