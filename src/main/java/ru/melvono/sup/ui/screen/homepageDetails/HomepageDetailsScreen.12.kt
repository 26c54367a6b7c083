package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ContentAlpha
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ru.melvono.sup.R
import ru.melvono.sup.domain.tasks.TaskStatus
import ru.melvono.sup.ui.theme.AppTheme

// Labelled dropdown that lets the user pick a task status.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StatusSelector(
    selectedStatus: TaskStatus,
    onStatusSelected: (TaskStatus) -> Unit,
    enabled: Boolean = true,
) {
    // Plain remember keeps the open state across recompositions but not across a configuration
    // change, so the menu comes back closed.
    val expanded = remember { mutableStateOf(false) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.status_label),
            modifier = Modifier.padding(bottom = AppTheme.offsets.tiny),
            style = AppTheme.textStyles.mediumText,
        )

        // Toggling is ignored while disabled, so the menu never opens even if the anchor still
        // gets a click; the parent needs no check of its own.
        ExposedDropdownMenuBox(
            expanded = expanded.value,
            onExpandedChange = {
                if (enabled) expanded.value = !expanded.value
            },
        ) {
            // The field is read-only and drops edits, so its text always comes from
            // selectedStatus. menuAnchor() ties the menu's position and width to this field.
            OutlinedTextField(
                value = selectedStatus.displayName,
                onValueChange = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .menuAnchor(),
                enabled = enabled,
                readOnly = true,
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value)
                },
                colors = OutlinedTextFieldDefaults.colors(
                    disabledTextColor = LocalContentColor.current.copy(alpha = ContentAlpha.disabled),
                    cursorColor = AppTheme.colors.primary,
                    focusedBorderColor = AppTheme.colors.primary,
                    unfocusedBorderColor = AppTheme.colors.outline,
                    disabledBorderColor = AppTheme.colors.outline.copy(alpha = ContentAlpha.disabled),
                    disabledTrailingIconColor = AppTheme.colors.outline.copy(alpha = ContentAlpha.disabled),
                ),
            )

            // Dismissing by tapping outside closes the menu without calling onStatusSelected.
            ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false },
            ) {
                // Lists every TaskStatus in declaration order, including the current one, so
                // picking it again still calls onStatusSelected.
                TaskStatus.entries.forEach { status ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = status.displayName,
                                style = AppTheme.textStyles.mediumText,
                                color = AppTheme.colors.onSurface
                            )
                        },
                        onClick = {
                            onStatusSelected(status)
                            expanded.value = false
                        },
                    )
                }
            }
        }
    }
}
