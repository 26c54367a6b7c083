/*
 * After a project is deleted, this stops the spinner, drops the stored project details and flags
 * navigation back.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object ConfirmDeleteProjectSuccess : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState) =
        it.copy(navigateBack = true, homepageButtonLoading = false, projectsDetails = null)
}
