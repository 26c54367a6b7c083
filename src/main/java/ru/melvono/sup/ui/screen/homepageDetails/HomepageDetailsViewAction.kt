/*
 * Defines the closed set of actions the homepage details screen can send: loading data, inline
 * editing of one field at a time, project deletion with confirm and cancel, task create, update
 * and delete through a dialog, and picking a deadline or assignee in that dialog. Most actions are
 * payload-free objects; only those that need input carry it as data class fields.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import kotlinx.datetime.Instant
import ru.melvono.sup.domain.tasks.TaskData
import ru.melvono.sup.domain.tasks.TaskPriority
import ru.melvono.sup.domain.tasks.TaskStatus

/**
 * Being sealed, a `when` over these actions can be exhaustive, so adding a case makes every such
 * `when` fail to compile until it is handled.
 */
sealed interface HomepageDetailsViewAction {

    data object UploadingData : HomepageDetailsViewAction

    /**
     * Only this action names the EditingField; UpdateEditedValue carries bare text, so the field
     * being edited must be remembered between the two.
     */
    data class StartEditing(val field: EditingField) : HomepageDetailsViewAction

    data class UpdateEditedValue(val value: String) : HomepageDetailsViewAction

    data object SaveChanges : HomepageDetailsViewAction

    data object CancelEditing : HomepageDetailsViewAction

    data object DeleteProject : HomepageDetailsViewAction

    data object ConfirmDelete : HomepageDetailsViewAction

    data object CancelDelete : HomepageDetailsViewAction

    data object ShowAddTaskDialog : HomepageDetailsViewAction

    data object DismissTaskDialog : HomepageDetailsViewAction

    data class ShowEditTaskDialog(val task: TaskData) : HomepageDetailsViewAction

    data object RequestLoadTeamMembers : HomepageDetailsViewAction

    /**
     * Carries no id, unlike UpdateTask, which repeats these fields plus taskId; null description,
     * deadline or assigneeId leaves that value empty.
     */
    data class SaveTask(
        val title: String,
        val description: String?,
        val priority: TaskPriority,
        val status: TaskStatus,
        val deadline: Instant?,
        val assigneeId: String?,
    ) : HomepageDetailsViewAction

    data class UpdateTask(
        val taskId: String,
        val title: String,
        val description: String?,
        val priority: TaskPriority,
        val status: TaskStatus,
        val deadline: Instant?,
        val assigneeId: String?,
    ) : HomepageDetailsViewAction

    data class DeleteTask(val taskId: String) : HomepageDetailsViewAction

    /**
     * Carries its own taskId, the same field DeleteTask has.
     */
    data class ConfirmDeleteTask(val taskId: String) : HomepageDetailsViewAction

    data object CancelDeleteTask : HomepageDetailsViewAction

    data object ShowDatePickerDialog : HomepageDetailsViewAction  // Показать календарь

    data object DismissDatePickerDialog : HomepageDetailsViewAction  // Скрыть календарь

    /**
     * Accepts null as a value, while ClearDeadlineForDialog expresses clearing with no payload.
     */
    data class SelectDeadlineForDialog(val deadline: Instant?) : HomepageDetailsViewAction  // Выбрать дату для формы добавления/редактирования

    data class SelectAssigneeForDialog(val assigneeId: String?) : HomepageDetailsViewAction  // Выбрать исполнителя для формы

    data object ClearDeadlineForDialog : HomepageDetailsViewAction  // Очистить дедлайн в форме

    data object ClearAssigneeForDialog : HomepageDetailsViewAction  // Очистить исполнителя в форме

    data object LoadTasks : HomepageDetailsViewAction

}
