/*
 * Opens the task dialog in create mode: editingTask is null, the temporary deadline and assignee
 * are reset, and any earlier tasksError is cleared.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object ShowAddTaskDialogOpened : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState = it.copy(
        tasksError = null,
        showTaskDialog = true,
        editingTask = null,
        taskDialogTemporaryDeadline = null,
        taskDialogTemporaryAssigneeId = null,
    )
}
