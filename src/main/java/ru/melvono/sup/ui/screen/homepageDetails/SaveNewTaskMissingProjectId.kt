/*
 * Sets tasksError to a fixed message and changes nothing else, so the loading flag and dialog
 * fields keep their values.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object SaveNewTaskMissingProjectId : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState = it.copy(
        tasksError = "Ошибка: ID проекта не определен.",
    )
}
