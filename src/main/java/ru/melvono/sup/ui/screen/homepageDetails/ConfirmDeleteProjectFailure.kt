/*
 * Turns a failed project deletion into screen state: it stops the button spinner, sets the error
 * flag and puts the throwable's message into errorMessage.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal class ConfirmDeleteProjectFailure(private val e: Throwable) : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState) =
        it.copy(
            homepageButtonLoading = false,
            error = true,
            errorMessage = "Не удалось удалить проект: ${e.message}"
        )
}
