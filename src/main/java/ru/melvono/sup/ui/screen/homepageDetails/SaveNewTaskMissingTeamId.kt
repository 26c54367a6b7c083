/*
 * Works like SaveNewTaskMissingProjectId: only tasksError changes, to its own fixed message, and
 * the loading flag stays as it was.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object SaveNewTaskMissingTeamId : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState = it.copy(
        tasksError = "Ошибка: ID команды не определен.",
    )
}
