/*
 * Ends a failed save: stops the button spinner, sets the error flag and builds a Russian message
 * from the throwable.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal class SaveFailed(private val e: Throwable): (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        // A null e.message is written into the text as the word null.
        return it.copy(
            homepageButtonLoading = false,
            error = true,
            errorMessage = "Не удалось сохранить изменения: ${e.message}"
        )
    }
}
