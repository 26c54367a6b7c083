/*
 * Runs when the user saves a task. A blank title sets an error message and stops; otherwise focus
 * is cleared and the field values go to one of two callbacks. A null task means creation through
 * onSave, which is guarded by a team check. A non-null task means editing through onUpdate, which
 * also passes its id and status. Deadline and assignee are fixed when the action is constructed,
 * while the title, description, priority and status are read from their states at call time.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import kotlinx.datetime.Instant
import ru.melvono.sup.domain.tasks.TaskData
import ru.melvono.sup.domain.tasks.TaskPriority
import ru.melvono.sup.domain.tasks.TaskStatus

/**
 * Действие кнопки "Сохранить": проверяет заголовок, затем создаёт новую задачу
 * или обновляет существующую.
 */
internal class TaskEditSaveAction(
    private val focusManager: FocusManager,
    private val task: TaskData?,
    private val teamId: Int,
    private val onSave:
    (String, String?, TaskPriority, Instant?, String?) -> Unit,
    private val selectedDeadlineForDisplay: Instant?,
    private val selectedAssigneeIdForDisplay: String?,
    private val onUpdate: (
        String,
        String,
        String?,
        TaskPriority,
        TaskStatus,
        Instant?,
        String?
    ) -> Unit,
    private val titleState: MutableState<String>,
    private val titleErrorState: MutableState<String?>,
    private val descriptionState: MutableState<String>,
    private val priorityState: MutableState<TaskPriority>,
    private val statusState: MutableState<TaskStatus>
) : () -> Unit {
    override fun invoke() {
        // isBlank also treats whitespace-only titles as empty, so "   " sets the error, neither
        // callback runs and focus stays where it was.
        if (titleState.value.isBlank()) {
            titleErrorState.value = "Название не может быть пустым"
            return
        }
        // Focus is cleared only once validation has passed.
        focusManager.clearFocus()
        if (task == null) {
            // A teamId of -1 means no valid team: the new task is logged and dropped, no callback
            // runs and the dialog shows no error.
            if (teamId == -1) {
                Log.e(
                    "TaskEditDialog",
                    "Cannot save new task: teamId is invalid (-1). " +
                        "This should be handled by ViewModel error state."
                )
                return
            }
            // A blank or whitespace-only description is sent as null. Status is not passed, so
            // creating a task never reads statusState.
            onSave(
                titleState.value,
                descriptionState.value.ifBlank { null },
                priorityState.value,
                selectedDeadlineForDisplay,
                selectedAssigneeIdForDisplay
            )
        } else {
            // The update carries the task id first and includes the current status. teamId is not
            // checked on this path.
            onUpdate(
                task.id,
                titleState.value,
                descriptionState.value.ifBlank { null },
                priorityState.value,
                statusState.value,
                selectedDeadlineForDisplay,
                selectedAssigneeIdForDisplay
            )
        }
    }
}
