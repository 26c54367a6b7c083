package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ContentAlpha
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ru.melvono.sup.R
import ru.melvono.sup.domain.tasks.AssigneeDisplayData
import ru.melvono.sup.ui.theme.AppTheme

/** Assignee selector with dropdown menu. */
@Composable
fun AssigneeSelector(
    teamMembers: List<AssigneeDisplayData>,
    selectedAssigneeId: String?,
    onAssigneeSelected: (String) -> Unit,
    onClearAssignee: () -> Unit,
    enabled: Boolean,
) {
    // Menu open state is local and starts closed; callers never see or control it.
    var expanded by remember { mutableStateOf(false) }
    // Matched by userId, so this is null both when no id is set and when the id is not in
    // teamMembers; the field then shows the not-assigned label, while the clear button still
    // follows selectedAssigneeId alone.
    val selectedAssignee = teamMembers.firstOrNull { it.userId == selectedAssigneeId }

    Column {
        Text(
            text = stringResource(R.string.assignee_label),
            modifier = Modifier.padding(bottom = AppTheme.offsets.tiny),
            style = AppTheme.textStyles.mediumText,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Open/close requests are ignored while disabled, so the menu can only ever be opened
            // when enabled is true.
            ExposedDropdownMenuBox(
                expanded = expanded,
                onExpandedChange = { if (enabled) expanded = !expanded },
                modifier = Modifier.weight(1f),
            ) {
                // Read-only with a no-op onValueChange, so the text changes only through
                // selectedAssigneeId; menuAnchor is what places the menu against this field.
                OutlinedTextField(
                    value = selectedAssignee?.displayName ?: stringResource(R.string.not_assigned),
                    onValueChange = {},
                    modifier = Modifier
                        .fillMaxWidth()
                        .menuAnchor(),
                    enabled = enabled,
                    readOnly = true,
                    leadingIcon = {
                        Icon(imageVector = Icons.Default.Person, contentDescription = null)
                    },
                    trailingIcon = {
                        ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
                    },
                    colors = OutlinedTextFieldDefaults.colors(
                        disabledTextColor = LocalContentColor.current
                            .copy(ContentAlpha.disabled),
                        disabledBorderColor = AppTheme.colors.outline
                            .copy(ContentAlpha.disabled),
                        disabledTrailingIconColor = AppTheme.colors.outline
                            .copy(ContentAlpha.disabled),
                        focusedBorderColor = AppTheme.colors.primary,
                        unfocusedBorderColor = AppTheme.colors.outline,
                        cursorColor = AppTheme.colors.primary,
                    ),
                )

                ExposedDropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                ) {
                    // An empty teamMembers list still lets the menu open, just with no items. A
                    // pick reports only the userId and closes the menu; the shown name updates
                    // once the caller passes the new id back.
                    teamMembers.forEach { member ->
                        DropdownMenuItem(
                            text = { Text(text = member.displayName) },
                            onClick = {
                                onAssigneeSelected(member.userId)
                                expanded = false
                            },
                        )
                    }
                }
            }

            // Clear assignee button
            if (selectedAssigneeId != null) {
                // Only shown while an id is set; clearing is left entirely to the caller.
                IconButton(
                    onClick = onClearAssignee,
                    enabled = enabled,
                ) {
                    Icon(imageVector = Icons.Default.Clear, contentDescription = null)
                }
            }
        }
    }
}
