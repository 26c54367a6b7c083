package ru.melvono.sup.ui.screen.homepageDetails

import android.os.Build
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.datetime.toJavaInstant
import kotlinx.datetime.Instant
import ru.melvono.sup.R
import ru.melvono.sup.domain.tasks.AssigneeDisplayData
import ru.melvono.sup.domain.tasks.TaskData
import ru.melvono.sup.domain.tasks.TaskPriority
import ru.melvono.sup.domain.tasks.TaskStatus
import ru.melvono.sup.ui.theme.AppTheme

@Composable
fun TaskItem(
    task: TaskData,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onStatusChange: (TaskStatus) -> Unit,
    teamMembers: List<AssigneeDisplayData>,
) {
    // Menu state is plain remember, so it resets whenever this item leaves composition.
    var statusMenuExpanded by remember { mutableStateOf(false) }
    val isDone = task.taskStatusEnum == TaskStatus.DONE

    // The first team member whose userId matches is used. The result is null when nobody matches
    // or assignedTo is null, and then the assignee line is not shown.
    val ispDisplayName = teamMembers.find { it.userId == task.assignedTo }?.displayName

    // The whole card is drawn at 0.7 alpha when done, and child colours apply their own alpha on
    // top, so the effects multiply. For example, a done title at 0.6 ends up at about 0.42 (0.6 ×
    // 0.7), and done descriptions and meta text at 0.5 end up at 0.35.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (isDone) 0.7f else 1f),
        shape = AppTheme.roundings.large,
        colors = CardDefaults.cardColors(
            containerColor = if (isDone)
                AppTheme.colors.grey.copy(alpha = 0.1f)
            else
                AppTheme.colors.surfaceBright
        ),
        border = BorderStroke(
            1.dp,
            AppTheme.colors.outlineVariant.copy(alpha = if (isDone) 0.3f else 0.5f)
        )
    ) {
        Column(
            modifier = Modifier.padding(AppTheme.offsets.medium)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // weight(1f) lets the title take the width left after the two 36dp buttons, and
                // long titles are cut at two lines.
                Text(
                    text = task.title,
                    modifier = Modifier.weight(1f),
                    style = AppTheme.textStyles.largeText.copy(
                        color = if (isDone)
                            LocalContentColor.current.copy(alpha = 0.6f)
                        else
                            LocalContentColor.current,
                        fontWeight = FontWeight.Bold,
                        textDecoration = if (isDone) TextDecoration.LineThrough else null
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                Row {
                    IconButton(
                        onClick = onEditClick,
                        modifier = Modifier.size(36.dp),
                    ) {
                        Icon(
                            imageVector = Icons.Default.Edit,
                            contentDescription = "Редактировать",
                            tint = AppTheme.colors.secondary
                        )
                    }

                    IconButton(
                        onClick = onDeleteClick,
                        modifier = Modifier.size(36.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Default.Delete,
                            contentDescription = "Удалить",
                            tint = AppTheme.colors.error
                        )
                    }
                }
            }

            // The spacer and the text are both skipped for a null or blank description, so no gap
            // is left.
            if (!task.description.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(AppTheme.offsets.tiny))
                Text(
                    text = task.description,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = AppTheme.textStyles.mediumText.copy(
                        color = if (isDone)
                            LocalContentColor.current.copy(alpha = 0.5f)
                        else
                            LocalContentColor.current.copy(alpha = 0.8f),
                        textDecoration = if (isDone) TextDecoration.LineThrough else null
                    )
                )
            }

            Spacer(modifier = Modifier.height(AppTheme.offsets.small))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The formatted string is cached per deadline value and rebuilt only when the
                // deadline changes. A null deadline gives an empty string, which hides the text
                // below.
                val deadlineText = task.deadline?.let { deadline ->
                    remember(deadline) {
                        // Date.from and toJavaInstant rely on java.time, which exists only from
                        // API 26. Below that the deadline is shown as the literal "N/A" and not as
                        // a date.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val formatter = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                            formatter.format(Date.from(deadline.toJavaInstant()))
                        } else {
                            "N/A"
                        }
                    }
                } ?: ""
                // With no deadline, this row holds only the trailing spacer.
                if (deadlineText.isNotBlank()) {
                    Text(
                        text = stringResource(R.string.deadline, deadlineText),
                        modifier = Modifier.weight(1f),
                        style = AppTheme.textStyles.smallText.copy(
                            color = if (isDone)
                                LocalContentColor.current.copy(alpha = 0.5f)
                            else
                                AppTheme.colors.secondary
                        )
                    )
                }

                Spacer(modifier = Modifier.width(AppTheme.offsets.small))
            }

            // The assignee line is shown only when the id resolved to a team member.
            if (ispDisplayName != null) {
                Text(
                    text = stringResource(R.string.isp, ispDisplayName),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.textStyles.smallText.copy(
                        color = if (isDone)
                            LocalContentColor.current.copy(alpha = 0.5f)
                        else
                            AppTheme.colors.secondary
                    ),
                )
            }

            Spacer(modifier = Modifier.height(AppTheme.offsets.small))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // This when is exhaustive over TaskPriority, so a new priority needs a colour
                    // here before it compiles.
                    val priorityColor = when (task.taskPriorityEnum) {
                        TaskPriority.LOW -> AppTheme.colors.green
                        TaskPriority.MEDIUM -> AppTheme.colors.yellow
                        TaskPriority.HIGH -> AppTheme.colors.error
                    }

                    Box(
                        modifier = Modifier
                            .size(12.dp)
                            .background(
                                color = priorityColor.copy(alpha = if (isDone) 0.5f else 1f),
                                shape = CircleShape
                            )
                    )
                    Spacer(modifier = Modifier.width(AppTheme.offsets.tiny))
                    Text(
                        text = stringResource(R.string.priority, task.taskPriorityEnum.displayName),
                        style = AppTheme.textStyles.smallText.copy(
                            color = if (isDone)
                                LocalContentColor.current.copy(alpha = 0.5f)
                            else
                                LocalContentColor.current
                        )
                    )
                }
            }

            Spacer(modifier = Modifier.height(AppTheme.offsets.small))

            // The Box is the anchor for the DropdownMenu, so the menu opens at the status button.
            Box {
                OutlinedButton(
                    onClick = { statusMenuExpanded = true },
                    modifier = Modifier.fillMaxWidth(),
                    shape = AppTheme.roundings.small,
                    border = BorderStroke(
                        1.dp,
                        if (isDone)
                            AppTheme.colors.grey
                        else
                            AppTheme.colors.primary
                    ),
                    contentPadding = PaddingValues(
                        horizontal = AppTheme.offsets.small,
                        vertical = AppTheme.offsets.tiny / 2
                    )
                ) {
                    // This mapping is repeated for the menu items below, so change both together.
                    // Since the when is exhaustive, a new TaskStatus entry will not compile until
                    // it is added here.
                    val statusColor = when (task.taskStatusEnum) {
                        TaskStatus.NEW -> AppTheme.colors.blue
                        TaskStatus.IN_PROGRESS -> AppTheme.colors.yellow
                        TaskStatus.DONE -> AppTheme.colors.green
                        TaskStatus.BLOCKED -> AppTheme.colors.red
                    }

                    Box(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .size(12.dp)
                            .background(
                                color = statusColor.copy(alpha = if (isDone) 0.5f else 1f),
                                shape = CircleShape
                            )
                    )

                    Text(
                        text = task.taskStatusEnum?.displayName ?: "status",
                        style = AppTheme.textStyles.smallText.copy(
                            color = if (isDone)
                                LocalContentColor.current.copy(alpha = 0.5f)
                            else
                                LocalContentColor.current
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    // The weight pushes the dropdown arrow to the far end of the full-width
                    // button.
                    Spacer(Modifier.weight(1f))

                    Icon(
                        imageVector = Icons.Default.ArrowDropDown,
                        contentDescription = "Change status",
                        modifier = Modifier.size(12.dp),
                        tint = if (isDone)
                            LocalContentColor.current.copy(alpha = 0.5f)
                        else
                            LocalContentColor.current
                    )
                }

                // The menu closes on dismiss and after any pick, so it never stays open once a
                // status has been sent.
                DropdownMenu(
                    expanded = statusMenuExpanded,
                    onDismissRequest = { statusMenuExpanded = false },
                ) {
                    // The menu lists every status in enum order, including the current one.
                    // Picking the current status still calls onStatusChange with the same value.
                    TaskStatus.entries.forEach { status ->
                        val statusColor = when (status) {
                            TaskStatus.NEW -> AppTheme.colors.blue
                            TaskStatus.IN_PROGRESS -> AppTheme.colors.yellow
                            TaskStatus.DONE -> AppTheme.colors.green
                            TaskStatus.BLOCKED -> AppTheme.colors.red
                        }

                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = status.displayName,
                                    style = AppTheme.textStyles.smallText
                                )
                            },
                            onClick = {
                                onStatusChange(status)
                                statusMenuExpanded = false
                            },
                            leadingIcon = {
                                Box(
                                    modifier = Modifier
                                        .size(12.dp)
                                        .background(
                                            color = statusColor,
                                            shape = CircleShape
                                        )
                                )
                            }
                        )
                        // Dividers go only between items, so none is drawn after the last entry.
                        if (status != TaskStatus.entries.last()) {
                            HorizontalDivider(
                                modifier = Modifier.padding(
                                    start = AppTheme.offsets.small,
                                    end = AppTheme.offsets.small
                                ),
                                thickness = 0.5.dp,
                                color = AppTheme.colors.outlineVariant.copy(alpha = 0.5f)
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun AddTaskDialog(
    onDismiss: () -> Unit,
    onSuccessSaving: () -> Unit,
    task: TaskData? = null,
    isp: String? = null,
    viewModel: HomepageDetailsViewModel = hiltViewModel()
) {
    // The initial values come from the task when editing and are empty when adding. A missing
    // description is treated as empty.
    var title by remember { mutableStateOf(task?.title.orEmpty()) }
    var description by remember { mutableStateOf(task?.description.orEmpty()) }
    var selectedDate by remember { mutableStateOf<Instant?>(task?.deadline) }
    // A new task defaults to LOW priority, and so does a task without a priority.
    var selectedPriority by remember { mutableStateOf(task?.taskPriorityEnum ?: TaskPriority.LOW) }
    var assignedTo by remember { mutableStateOf(task?.assignedTo.orEmpty()) }
    var priorityExpanded by remember { mutableStateOf(false) }

    // Reading .value during composition ties the dialog to the view model's state, so it
    // recomposes when the member list changes.
    val teamMembers = viewModel.allTeamMembers.value
    var ispExpanded by remember { mutableStateOf(false) }
    // Only the picker's visibility uses rememberSaveable and survives recreation. The other fields
    // use plain remember and fall back to the task's values.
    val showDatePicker = rememberSaveable { mutableStateOf(false) }


    // Keyed only on the title, so the fields are reset from the task only when its title changes.
    // Any typed edits are then replaced by the task's values.
    LaunchedEffect(task?.title) {
        title = task?.title.orEmpty()
        description = task?.description.orEmpty()
        selectedDate = task?.deadline
        assignedTo = task?.assignedTo.orEmpty()
        selectedPriority = task?.taskPriorityEnum ?: TaskPriority.LOW
    }

    // This is declared inside the dialog so the title and description fields share one border and
    // text style without being passed the theme.
    @Composable
    fun ReusableOutlinedTextField(
        value: String,
        onValueChange: (String) -> Unit,
        label: String
    ) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth(),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = AppTheme.colors.primary,
                unfocusedBorderColor = AppTheme.colors.primary.copy(alpha = 0.7f),
            ),
            label = {
                Text(
                    text = label,
                    style = AppTheme.textStyles.mediumText
                )
            },
            textStyle = AppTheme.textStyles.mediumText
        )
    }

    // Saving is allowed only with a non-blank title and description and a chosen deadline. The
    // assignee may stay empty and is sent as an empty string.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = {
                    viewModel.addOrEditTask(
                        task?.id,
                        title,
                        description,
                        selectedDate,
                        assignedTo,
                        selectedPriority,
                        isp
                    )
                    onSuccessSaving()
                    onDismiss()
                },
                enabled = title.isNotBlank() && description.isNotBlank() && selectedDate != null,
            ) {
                // The confirm label depends only on whether a task was passed in, not on any field
                // values.
                val textConfirmButtonId = if (task != null) R.string.save else R.string.add

                Text(text = stringResource(textConfirmButtonId))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(
                    text = stringResource(R.string.cancel),
                    style = AppTheme.textStyles.mediumText,
                    color = AppTheme.colors.error
                )
            }
        },
        title = {
            val headerResId = if (task != null) R.string.edit_task else R.string.add_task

            Text(
                text = stringResource(headerResId),
                style = AppTheme.textStyles.largeText
            )
        },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                ) {
                    ReusableOutlinedTextField(
                        value = title,
                        onValueChange = { title = it },
                        label = "Заголовок*"
                    )

                    Spacer(Modifier.height(AppTheme.offsets.medium))

                    ReusableOutlinedTextField(
                        value = description,
                        onValueChange = { description = it },
                        label = "Описание*"
                    )

                    Spacer(Modifier.height(AppTheme.offsets.medium))

                    // The picker opens with the current selection. A chosen date is stored and
                    // also closes the picker.
                    DatePickerDialog(
                        show = showDatePicker.value,
                        initialDate = selectedDate,
                        onDismiss = { showDatePicker.value = false },
                        onDateSelected = {
                            selectedDate = it
                            showDatePicker.value = false
                        }
                    )

                    Box {
                        OutlinedTextField(
                            value = selectedDate?.let {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    val formatter =
                                        SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                                    formatter.format(Date.from(it.toJavaInstant()))
                                } else {
                                    "N/A"
                                }
                            } ?: stringResource(R.string.select_deadline),
                            onValueChange = {},
                            readOnly = true,
                            modifier = Modifier.fillMaxWidth(),
                            trailingIcon = {
                                IconButton(onClick = { showDatePicker.value = true }) {
                                    Icon(
                                        imageVector = Icons.Default.DateRange,
                                        contentDescription = "Select deadline"
                                    )
                                }
                            },
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedBorderColor = AppTheme.colors.primary,
                                unfocusedBorderColor = AppTheme.colors.primary.copy(alpha = 0.7f),
                            ),
                            label = {
                                Text(
                                    text = "Дедлайн*",
                                    style = AppTheme.textStyles.mediumText
                                )
                            }
                        )

                        // Drawn after the field, this overlay covers it, trailing icon included. A
                        // tap anywhere on the read-only field therefore opens the picker instead
                        // of just focusing it.
                        Spacer(
                            modifier = Modifier
                                .matchParentSize()
                                .clickable {
                                    showDatePicker.value = true
                                }
                        )
                    }

                    Spacer(Modifier.height(AppTheme.offsets.medium))

                    Column(modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = "Приоритет",
                            style = AppTheme.textStyles.mediumText,
                            modifier = Modifier.padding(
                                horizontal = AppTheme.offsets.small,
                                vertical = AppTheme.offsets.tiny
                            )
                        )

                        Box(modifier = Modifier.fillMaxWidth()) {
                            OutlinedTextField(
                                value = selectedPriority.displayName,
                                onValueChange = {},
                                readOnly = true,
                                modifier = Modifier
                                    .fillMaxWidth(),
                                colors = OutlinedTextFieldDefaults.colors(
                                    focusedBorderColor = AppTheme.colors.primary,
                                    unfocusedBorderColor = AppTheme.colors.primary.copy(alpha = 0.7f),
                                ),
                            )

                            DropdownMenu(
                                expanded = priorityExpanded,
                                onDismissRequest = { priorityExpanded = false },
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                TaskPriority.entries.forEach { priority ->
                                    DropdownMenuItem(
                                        modifier = Modifier.fillMaxWidth(),
                                        text = {
                                            Text(
                                                text = priority.displayName,
                                                style = AppTheme.textStyles.mediumText
                                            )
                                        },
                                        onClick = {
                                            selectedPriority = priority
                                            priorityExpanded = false
                                        }
                                    )
                                }
                            }

                            // Same overlay idea as the deadline field. zIndex keeps it above the
                            // text field so taps open the menu, and the menu itself shows in a
                            // popup, so it stays reachable.
                            Spacer(
                                modifier = Modifier
                                    .matchParentSize()
                                    .clickable {
                                        priorityExpanded = true
                                    }
                                    .zIndex(1f)
                            )
                        }
                    }

                    Spacer(Modifier.height(AppTheme.offsets.medium))

                    Column {
                        Text(
                            text = "Исполнитель",
                            style = AppTheme.textStyles.mediumText,
                            modifier = Modifier.padding(
                                horizontal = AppTheme.offsets.small,
                                vertical = AppTheme.offsets.tiny
                            )
                        )
                        Box {
                            // Shows assignedTo exactly as stored, which after a pick from the menu
                            // is the member's userId. A blank value shows the placeholder.
                            OutlinedTextField(
                                value = assignedTo.ifBlank { "Не выбрано" },
                                onValueChange = {},
                                modifier = Modifier.fillMaxWidth(),
                                colors = OutlinedTextFieldDefaults.colors(
                                    focusedBorderColor = AppTheme.colors.primary,
                                    unfocusedBorderColor = AppTheme.colors.primary.copy(alpha = 0.7f),
                                ),
                                readOnly = true,
                                trailingIcon = {
                                    IconButton(onClick = { ispExpanded = !ispExpanded }) {
                                        Icon(
                                            imageVector = Icons.Default.ArrowDropDown,
                                            contentDescription = "Выбрать исполнителя"
                                        )
                                    }
                                }
                            )
                            DropdownMenu(
                                expanded = ispExpanded,
                                onDismissRequest = { ispExpanded = false },
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                // This entry clears the assignee to an empty string, the same
                                // value a task without one starts with.
                                DropdownMenuItem(
                                    text = {
                                        Text(
                                            "Не выбрано",
                                            style = AppTheme.textStyles.mediumText
                                        )
                                    },
                                    onClick = {
                                        assignedTo = ""
                                        ispExpanded = false
                                    }
                                )
                                // The list comes from the view model on every recomposition. When
                                // it is empty, only the "Не выбрано" entry is offered.
                                teamMembers.forEach { member ->
                                    DropdownMenuItem(
                                        modifier = Modifier.fillMaxWidth(),
                                        text = {
                                            Text(
                                                text = member.displayName,
                                                style = AppTheme.textStyles.mediumText
                                            )
                                        },
                                        onClick = {
                                            assignedTo = member.userId
                                            ispExpanded = false
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    )
}

/**
 * Two previews, portrait and landscape, check the layout at 320×640 and 640×320.
 */
@Preview(showBackground = true, widthDp = 320, heightDp = 640, showSystemUi = true)
@Preview(showBackground = true, widthDp = 640, heightDp = 320, showSystemUi = true)
@Composable
private fun HomepageDetailsScreenPreview() {
    AppTheme {
        HomepageDetailsScreen(
            teamMembers = previewTeamMembers,
            onAddTask = { _, _, _, _, _ -> },
            tasks = previewTasks,
            onStatusChange = { _, _ -> },
            editTask = { _, _, _, _, _ -> },
            deleteTask = { _ -> },
        )
    }
}
