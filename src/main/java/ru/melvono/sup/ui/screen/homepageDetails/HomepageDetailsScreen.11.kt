package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ContentAlpha
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenu
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ru.melvono.sup.R
import ru.melvono.sup.domain.tasks.TaskPriority
import ru.melvono.sup.ui.theme.AppTheme

/**
 * Dropdown for selecting task priority
 */
@Composable
fun PrioritySelector(
    selectedPriority: TaskPriority,
    onPrioritySelected: (TaskPriority) -> Unit,
    enabled: Boolean = true
) {
    // Starts closed and is remembered across recompositions. Only a pick or a dismiss closes it.
    var expanded by remember { mutableStateOf(false) }

    Column {
        Text(
            text = stringResource(R.string.priority_label),
            modifier = Modifier.padding(bottom = AppTheme.offsets.tiny),
            style = AppTheme.textStyles.mediumText
        )

        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = {
                if (enabled) {
                    // When disabled, taps never open the menu, and the field's own enabled flag
                    // alone would not stop this.
                    expanded = !expanded
                }
            }
        ) {
            // Read-only with an ignored onValueChange, so the text changes only when the caller
            // passes a new selectedPriority. menuAnchor positions the menu under this field.
            OutlinedTextField(
                value = selectedPriority.displayName,
                onValueChange = { },
                modifier = Modifier
                    .fillMaxWidth()
                    .menuAnchor(),
                enabled = enabled,
                readOnly = true,
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
                },
                colors = OutlinedTextFieldDefaults.colors(
                    disabledTextColor = LocalContentColor.current.copy(alpha = ContentAlpha.disabled),
                    disabledBorderColor = AppTheme.colors.outline.copy(alpha = ContentAlpha.disabled),
                    disabledTrailingIconColor = AppTheme.colors.outline.copy(alpha = ContentAlpha.disabled),
                    focusedBorderColor = AppTheme.colors.primary,
                    unfocusedBorderColor = AppTheme.colors.outline,
                    cursorColor = AppTheme.colors.primary
                )
            )

            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false }
            ) {
                // Lists every TaskPriority constant in declaration order, including the current
                // one. Picking an item reports it and closes the menu. The field updates only if
                // the caller feeds the choice back.
                TaskPriority.values().forEach { priority ->
                    DropdownMenuItem(
                        text = { Text(priority.displayName) },
                        onClick = {
                            onPrioritySelected(priority)
                            expanded = false
                        }
                    )
                }
            }
        }
    }
}
