/*
 * Records a failed task deletion as a tasksError message and stops the button spinner, leaving the
 * project-level error flag untouched.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal class ConfirmDeleteTaskFailure(private val error: Throwable) : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState) =
        it.copy(
            homepageButtonLoading = false,
            tasksError = "Ошибка удаления: ${error.message}"
        )
}
