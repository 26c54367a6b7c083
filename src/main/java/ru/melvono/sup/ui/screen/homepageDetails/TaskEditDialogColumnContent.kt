/*
 * Renders the body of a task dialog as a scrollable column, used both to create a task and to edit
 * one. The caller owns the MutableState holders for title, title error, description, priority and
 * status, so typing writes straight into the caller's state and the next recomposition reads it
 * back. Deadline and assignee come in as plain values and change only through callbacks, after
 * which the caller must recompose with new values. The class is built with all its inputs and then
 * invoked as a composable. Save hands the same state holders, the task, teamId and both save
 * callbacks to TaskEditSaveAction, and isLoading disables every input and button.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import ru.melvono.sup.R
import ru.melvono.sup.domain.tasks.AssigneeDisplayData
import ru.melvono.sup.domain.tasks.TaskData
import ru.melvono.sup.domain.tasks.TaskPriority
import ru.melvono.sup.domain.tasks.TaskStatus
import ru.melvono.sup.ui.theme.AppTheme

/**
 * A null task puts the dialog in create mode: the header reads as a new task and the status
 * selector is hidden. A non-null task puts it in edit mode. The class keeps no state of its own;
 * every value it shows comes from the constructor. selectedAssigneeIdForDisplay and
 * selectedDeadlineForDisplay are read once per construction, so a new instance or recomposition is
 * needed to show changes.
 */
internal class TaskEditDialogColumnContent(
    private val task: TaskData?,
    private val isLoading: Boolean,
    private val titleState: MutableState<String>,
    private val titleErrorState: MutableState<String?>,
    private val descriptionState: MutableState<String>,
    private val teamMembers: List<AssigneeDisplayData>,
    private val selectedAssigneeIdForDisplay: String?,
    private val onAssigneeSelectedInDialog: (String?) -> Unit,
    private val onClearAssignee: () -> Unit,
    private val priorityState: MutableState<TaskPriority>,
    private val statusState: MutableState<TaskStatus>,
    private val tasksError: String?,
    private val onShowDatePicker: () -> Unit,
    private val selectedDeadlineForDisplay: Instant?,
    private val onClearDeadline: () -> Unit,
    private val onDismiss: () -> Unit,
    private val focusManager: FocusManager,
    private val teamId: Int,
    private val onSave: (String, String?, TaskPriority, Instant?, String?) -> Unit,
    private val onUpdate: (String, String, String?, TaskPriority, TaskStatus, Instant?, String?) -> Unit
) {
    /**
     * The operator form lets an instance be called like a function, as in content(). It must run
     * inside a composable context because it emits UI and reads string resources.
     */
    @Composable
    operator fun invoke() {
        // rememberScrollState keeps the scroll position across recompositions at this call site,
        // so a long form does not jump back to the top when state changes.
        Column(
            modifier = Modifier.padding(AppTheme.offsets.medium).verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.Companion.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // Header: new task or edit task
            Text(
                text = stringResource(if (task == null) R.string.new_task else R.string.edit_task),
                modifier = Modifier.padding(bottom = AppTheme.offsets.medium),
                style = AppTheme.textStyles.heading2
            )

            // Title
            val titleValue = titleState.value
            // Reading titleErrorState.value during composition subscribes this scope. Setting or
            // clearing the error from outside therefore recomposes the field and the message below
            // it.
            val titleError: String? = titleErrorState.value
            // Each keystroke stores the new title and clears the error at once, so the red state
            // disappears as soon as the user edits. Only code that writes titleErrorState, such as
            // the save handler that receives it, can set the error again. ImeAction.Next together
            // with singleLine makes the keyboard action move on rather than insert a newline.
            OutlinedTextField(
                value = titleValue,
                onValueChange = { title ->
                    titleState.value = title
                    titleErrorState.value = null
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isLoading,
                singleLine = true,
                label = {
                    Text(text = stringResource(R.string.write_task_name))
                },
                leadingIcon = null,
                trailingIcon = null,
                prefix = null,
                suffix = null,
                supportingText = null,
                isError = titleError != null,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Companion.Sentences, keyboardType = KeyboardType.Companion.Text, imeAction = ImeAction.Companion.Next
                ),
                readOnly = false,
                visualTransformation = VisualTransformation.Companion.None,
                minLines = 1,
                shape = OutlinedTextFieldDefaults.shape,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = AppTheme.colors.primary, cursorColor = AppTheme.colors.primary, unfocusedBorderColor = AppTheme.colors.outline
                )
            )
            // The error is drawn as a separate Text because supportingText is null. Its colour
            // comes from MaterialTheme, while the rest of the form uses AppTheme colours.
            if (titleError != null) {
                Text(
                    text = titleError,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Spacer(modifier = Modifier.height(AppTheme.offsets.medium))

            // Description
            val descriptionValue = descriptionState.value
            // The description field is multi-line with a minimum height of 80dp and never shows an
            // error state. Like the title, it writes every change straight into the caller's
            // descriptionState.
            OutlinedTextField(
                value = descriptionValue,
                onValueChange = { description ->
                    descriptionState.value = description
                },
                modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = 80.dp),
                enabled = !isLoading,
                singleLine = false,
                minLines = 1,
                label = {
                    Text(text = stringResource(R.string.write_task_description))
                },
                leadingIcon = null,
                trailingIcon = null,
                prefix = null,
                suffix = null,
                supportingText = null,
                isError = false,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Companion.Sentences, keyboardType = KeyboardType.Companion.Text, imeAction = ImeAction.Companion.Default
                ),
                readOnly = false,
                visualTransformation = VisualTransformation.Companion.None,
                shape = OutlinedTextFieldDefaults.shape,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = AppTheme.colors.primary, cursorColor = AppTheme.colors.primary, unfocusedBorderColor = AppTheme.colors.outline
                )
            )
            Spacer(modifier = Modifier.height(AppTheme.offsets.medium))

            // Deadline
            Text(
                text = stringResource(R.string.deadline_text),
                modifier = Modifier.padding(bottom = AppTheme.offsets.tiny),
                style = AppTheme.textStyles.mediumText
            )
            // The deadline button takes all remaining width through weight(1f). The clear icon,
            // when present, sits at the end of the row at its own size.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Companion.CenterVertically
            ) {

                // A click only calls onShowDatePicker. The chosen date comes back as
                // selectedDeadlineForDisplay on a later recomposition, not through this button.
                OutlinedButton(
                    onClick = onShowDatePicker,
                    modifier = Modifier.weight(1f),
                    enabled = !isLoading,
                    border = BorderStroke(1.dp, AppTheme.colors.outline),
                    content = {
                        Row(
                            verticalAlignment = Alignment.Companion.CenterVertically
                        ) {
                            // With no deadline, the label shows the select_task_deadline string.
                            // Otherwise it shows the date only, without the time.
                            Text(
                                text = selectedDeadlineForDisplay?.let {
                                    // The Instant is converted in the device's current time zone.
                                    // Day and month are zero-padded to two digits and the year is
                                    // left as is, so 5 March 2025 shows as "05.03.2025". The same
                                    // instant can show a different day on devices in different
                                    // zones.
                                    val localDateTime = it.toLocalDateTime(TimeZone.currentSystemDefault())
                                    "${localDateTime.dayOfMonth.toString().padStart(2, '0')}.${
                                        localDateTime.monthNumber.toString().padStart(2, '0')
                                    }.${localDateTime.year}"
                                } ?: stringResource(R.string.select_task_deadline)
                            )
                        }
                    }
                )
                // The clear button appears only when a deadline is set. Its icon passes a null
                // content description.
                if (selectedDeadlineForDisplay != null) {
                    IconButton(
                        onClick = onClearDeadline, enabled = !isLoading,
                        content = {
                            Icon(
                                Icons.Default.Close, null
                            )
                        }
                    )
                }
            }
            Spacer(modifier = Modifier.height(AppTheme.offsets.medium))
            // The arguments are positional: the last one is the enabled flag, false while loading.
            // Selection and clearing go back to the caller through the two callbacks.
            AssigneeSelector(
                teamMembers,
                selectedAssigneeIdForDisplay,
                onAssigneeSelectedInDialog,
                onClearAssignee,
                !isLoading
            )
            // The priority selector below reads priorityState and writes the new choice into it
            // directly. TaskEditSaveAction later gets the same state object.
            Spacer(modifier = Modifier.height(AppTheme.offsets.medium))

            // Priority
            PrioritySelector(
                priorityState.value,
                { newPriority ->
                    priorityState.value = newPriority
                },
                !isLoading
            )
            Spacer(modifier = Modifier.height(AppTheme.offsets.medium))

            // Status (only for edit)
            if (task != null) {
                // The status selector is shown only in edit mode. In create mode, statusState
                // still reaches TaskEditSaveAction with whatever initial value the caller gave it.
                StatusSelector(
                    statusState.value,
                    { newStatus ->
                        statusState.value = newStatus
                    },
                    !isLoading
                )
                Spacer(modifier = Modifier.height(AppTheme.offsets.medium))
            }

            // Error message
            if (tasksError != null) {
                // tasksError comes from the caller and is shown just above the action buttons. It
                // stays until the caller passes null.
                Text(
                    text = tasksError,
                    modifier = Modifier.padding(bottom = AppTheme.offsets.small),
                    color = AppTheme.colors.error,
                    style = AppTheme.textStyles.smallText
                )
            }

            // Buttons
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Companion.CenterVertically
            ) {

                // Cancel only calls onDismiss. It is disabled while loading, so the dialog cannot
                // be closed from here during a save.
                TextButton(
                    onClick = onDismiss, modifier = Modifier, enabled = !isLoading,
                    content = {
                        Text(text = stringResource(R.string.cancel))
                    }
                )
                // A new TaskEditSaveAction is built on every recomposition. The state holders are
                // passed as objects, so a click can read their current values. The deadline and
                // assignee are passed as the plain values of this composition.
                Spacer(modifier = Modifier.width(AppTheme.offsets.small))

                // Save button
                Button(
                    onClick = TaskEditSaveAction(focusManager, task, teamId, onSave, selectedDeadlineForDisplay, selectedAssigneeIdForDisplay, onUpdate, titleState, titleErrorState, descriptionState, priorityState, statusState), modifier = Modifier, enabled = !isLoading,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = AppTheme.colors.primary
                    ),
                    content = {
                        if (isLoading) {
                            // While loading, a spinner replaces the label. The button is disabled
                            // at the same time, so it cannot be pressed again until loading ends.
                            CircularProgressIndicator()
                        } else {
                            Text(text = stringResource(R.string.save))
                        }
                    }
                )
            }
        }
    }

}
