/*
 * Closes the task dialog and resets what it held: the task being edited, the temporary assignee
 * and deadline, and tasksError.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object DismissTaskDialog : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState) =
        it.copy(
            tasksError = null,
            showTaskDialog = false,
            editingTask = null,
            taskDialogTemporaryAssigneeId = null,
            taskDialogTemporaryDeadline = null,
        )
}
