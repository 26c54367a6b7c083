/*
 * Stops the tasks spinner and stores the error's message, or a fixed fallback text when that
 * message is null.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal class LoadTasksForTeamFailure(private val error: Throwable) : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState) =
        it.copy(tasksLoading = false, tasksError = error.message ?: "Ошибка загрузки задач")
}
