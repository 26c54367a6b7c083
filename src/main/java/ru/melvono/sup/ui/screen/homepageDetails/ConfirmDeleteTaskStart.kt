/*
 * Starts a task deletion by turning on the button spinner that project deletion also uses.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object ConfirmDeleteTaskStart : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState) =
        it.copy(homepageButtonLoading = true)
}
