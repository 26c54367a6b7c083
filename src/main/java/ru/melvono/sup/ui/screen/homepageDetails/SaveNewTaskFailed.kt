/*
 * Ends a failed new-task save by clearing homepageButtonLoading and setting tasksError to a fixed
 * prefix followed by the throwable's message.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal class SaveNewTaskFailed(
    private val error: Throwable,
) : (HomepageDetailsState) -> HomepageDetailsState {

    override fun invoke(it: HomepageDetailsState): HomepageDetailsState = it.copy(
        homepageButtonLoading = false,
        tasksError = "Ошибка добавления: " + error.message,
    )
}
