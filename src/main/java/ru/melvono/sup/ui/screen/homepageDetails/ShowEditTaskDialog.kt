/*
 * Opens the task dialog in edit mode: editingTask holds the given task, which sets it apart from
 * ShowAddTaskDialogOpened, and the temporary deadline and assignee start from its saved values.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import ru.melvono.sup.domain.tasks.TaskData

internal class ShowEditTaskDialog(
    private val task: TaskData,
) : (HomepageDetailsState) -> HomepageDetailsState {

    override fun invoke(it: HomepageDetailsState): HomepageDetailsState = it.copy(
        tasksError = null,
        showTaskDialog = true,
        editingTask = task,
        taskDialogTemporaryDeadline = task.deadline,
        taskDialogTemporaryAssigneeId = task.assignedTo,
    )
}
