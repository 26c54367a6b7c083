package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import kotlinx.datetime.Instant
import ru.melvono.sup.domain.tasks.AssigneeDisplayData
import ru.melvono.sup.domain.tasks.TaskData
import ru.melvono.sup.domain.tasks.TaskPriority
import ru.melvono.sup.domain.tasks.TaskStatus
import ru.melvono.sup.ui.theme.AppTheme

/**
 * Title, description, priority and status are edited locally and reach the caller only through
 * onSave or onUpdate.
 */
@Composable
fun TaskEditDialog(
    task: TaskData?,
    teamId: Int,
    onDismiss: () -> Unit,
    onSave: (title: String, description: String, priority: TaskPriority, deadline: Instant?, assigneeId: String?) -> Unit,
    onUpdate: (taskId: String, title: String, description: String, priority: TaskPriority, status: TaskStatus, deadline: Instant?, assigneeId: String?) -> Unit,
    tasksError: String?,
    isLoading: Boolean,
    teamMembers: List<AssigneeDisplayData>,
    onShowDatePicker: () -> Unit,
    currentSelectedDeadline: Instant?,
    currentSelectedAssigneeId: String?,
    onDeadlineSelectedInDialog: (Instant?) -> Unit,
    onAssigneeSelectedInDialog: (String?) -> Unit,
    onClearDeadline: () -> Unit,
    onClearAssignee: () -> Unit
) {
    var title by remember(task) { mutableStateOf(task?.title ?: "") }
    var description by remember(task) { mutableStateOf(task?.description ?: "") }
    var priority by remember(task) { mutableStateOf(task?.taskPriorityEnum ?: TaskPriority.LOW) }
    var status by remember(task) { mutableStateOf(task?.taskStatusEnum ?: TaskStatus.TODO) }
    // Not keyed on task, so a title error shown earlier stays visible after the task changes until
    // it is reset through onTitleErrorChange.
    var titleError by remember { mutableStateOf<String?>(null) }
    val focusManager = LocalFocusManager.current

    // Deadline and assignee are not held in this dialog's state. The caller owns them, and picks
    // or clears go out through the callbacks. The dialog only shows the values passed back in on
    // the next recomposition.
    val selectedDeadlineForDisplay = currentSelectedDeadline
    val selectedAssigneeIdForDisplay = currentSelectedAssigneeId

    // Dismissing is ignored while a request is in progress
    Dialog(onDismissRequest = { if (!isLoading) onDismiss() }) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = AppTheme.colors.surfaceBright,
            )
        ) {
            TaskEditDialogCardContent(
                task = task,
                isLoading = isLoading,
                title = title,
                onTitleChange = { title = it },
                titleError = titleError,
                onTitleErrorChange = { titleError = it },
                description = description,
                onDescriptionChange = { description = it },
                teamMembers = teamMembers,
                selectedAssigneeIdForDisplay = selectedAssigneeIdForDisplay,
                onAssigneeSelectedInDialog = onAssigneeSelectedInDialog,
                onClearAssignee = onClearAssignee,
                priority = priority,
                onPriorityChange = { priority = it },
                status = status,
                onStatusChange = { status = it },
                tasksError = tasksError,
                onShowDatePicker = onShowDatePicker,
                selectedDeadlineForDisplay = selectedDeadlineForDisplay,
                onClearDeadline = onClearDeadline,
                onDismiss = onDismiss,
                focusManager = focusManager,
                teamId = teamId,
                onSave = onSave,
                onUpdate = onUpdate,
            )
        }
    }
}
