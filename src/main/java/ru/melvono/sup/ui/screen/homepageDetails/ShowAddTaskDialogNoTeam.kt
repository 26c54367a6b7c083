/*
 * Sets tasksError to a fixed message without opening the dialog, so showTaskDialog and the editing
 * fields keep their current values.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object ShowAddTaskDialogNoTeam : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState = it.copy(
        tasksError = "Команда не выбрана. Невозможно добавить задачу.",
    )
}
