package ru.melvono.sup.ui.screen.homepage

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ContentAlpha
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ru.melvono.sup.R
import ru.melvono.sup.ui.theme.AppTheme

@Composable
private fun HomepageState.UserData.toDisplayData(): HomepageDisplayData {
    return HomepageDisplayData(
        userId = userId.toString(),
        displayName = displayName,
        initialDisplayName = initialDisplayName,
        nickname = nickname,
        initialNickname = initialNickname
    )
}

/**
 * Labelled field that shows an outlined text field while editing and read-only text otherwise,
 * with an edit or save icon button, or a progress indicator while loading.
 */
@Composable
fun EditableTextField(
    label: String,
    value: String,
    isEditing: Boolean,
    onEditToggle: () -> Unit,
    onValueChange: (String) -> Unit,
    onSave: () -> Unit,
    isMultiline: Boolean = false,
    hasUnsavedChanges: Boolean = false,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    focusRequester: FocusRequester = remember { FocusRequester() }
) {
    // CompositionLocals can only be read during composition, so the focus manager is captured here
    // for use inside the click lambda.
    val focusManager = LocalFocusManager.current

    Column {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = label,
                    modifier = Modifier.padding(end = AppTheme.offsets.tiny),
                    style = AppTheme.textStyles.largeText
                )

                // The unsaved-changes marker shows only in edit mode, even when hasUnsavedChanges
                // is true.
                if (hasUnsavedChanges && isEditing) {
                    Text(
                        text = stringResource(R.string.unsaved_changes_indicator),
                        modifier = Modifier.padding(start = AppTheme.offsets.tiny),
                        color = AppTheme.colors.primary,
                        style = AppTheme.textStyles.largeText
                    )
                }
            }

            // The progress indicator takes the button's place, so neither save nor edit can be
            // triggered while loading.
            if (isLoading) {
                // Padding applied after size sits inside the 24dp box, so the indicator draws in
                // 16dp of width (24 minus 8) and 24dp of height.
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(24.dp)
                        .padding(end = 8.dp)
                )
            } else {
                IconButton(
                    onClick = {
                        if (isEditing) {
                            // While editing, this button only saves and never calls onEditToggle.
                            // Leaving edit mode is up to the caller's onSave handling.
                            onSave()
                            // Clearing focus after the save drops focus from the text field, which
                            // also dismisses the keyboard.
                            focusManager.clearFocus()
                        } else {
                            onEditToggle()
                        }
                    },
                    enabled = enabled
                ) {
                    Icon(
                        imageVector = if (isEditing) AppIcons.save else AppIcons.edit,
                        contentDescription = if (isEditing) {
                            stringResource(R.string.save_changes)
                        } else {
                            stringResource(R.string.edit)
                        },
                        tint = if (enabled) AppTheme.colors.primary else AppTheme.colors.grey
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(AppTheme.offsets.tiny))

        if (isEditing) {
            // The field is also disabled during loading, so the value cannot change while a save
            // is in flight.
            OutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                enabled = enabled && !isLoading,
                textStyle = AppTheme.textStyles.mediumText,
                singleLine = !isMultiline,
                minLines = if (isMultiline) 3 else 1,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = AppTheme.colors.primary,
                    unfocusedBorderColor = AppTheme.colors.outline,
                    disabledBorderColor = AppTheme.colors.grey.copy(alpha = 0.5f),
                    cursorColor = AppTheme.colors.primary,
                    focusedLabelColor = AppTheme.colors.primary,
                    unfocusedLabelColor = AppTheme.colors.grey,
                    disabledLabelColor = AppTheme.colors.grey.copy(alpha = 0.5f),
                    disabledTextColor = LocalContentColor.current.copy(alpha = ContentAlpha.disabled)
                )
            )

            // Request focus once when the field enters editing mode
            LaunchedEffect(Unit) {
                // The effect is keyed on Unit, so it runs once each time the editing branch enters
                // composition. If the field is disabled at that moment, focus is not requested
                // later when it becomes enabled.
                if (enabled) {
                    focusRequester.requestFocus()
                }
            }
        } else {
            // A blank value, including whitespace only, is shown as a placeholder instead of empty
            // space.
            val displayText = value.ifBlank { stringResource(R.string.empty_placeholder) }
            // A disabled state takes precedence over a blank value, so a blank disabled field gets
            // the disabled alpha rather than 0.6.
            val textColor = when {
                !enabled -> LocalContentColor.current.copy(alpha = ContentAlpha.disabled)
                value.isBlank() -> LocalContentColor.current.copy(alpha = 0.6f)
                else -> LocalContentColor.current
            }

            // The 1dp border is always applied and only made transparent when enabled, so the text
            // keeps the same size in both states.
            val borderColor = if (enabled) {
                Color.Transparent
            } else {
                AppTheme.colors.grey.copy(alpha = 0.3f)
            }

            Text(
                text = displayText,
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = borderColor,
                        shape = MaterialTheme.shapes.small
                    )
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                color = textColor,
                style = AppTheme.textStyles.mediumText
            )
        }
    }
}


/**
 * Renders the same content in the default locale and in English.
 */
@Preview(showSystemUi = true)
@Preview(showSystemUi = true, locale = "en")
@Composable
private fun PreviewHomepageScreen() {
    AppTheme {
        val state = HomepageState.UserData(
            userId = 1,
            displayName = "test-name",
            initialDisplayName = "test-name",
            nickname = "test-name",
            initialNickname = "test-name",
        )
        HomepageContent(
            state = state,
            logout = {},
            updateDisplayName = {},
            updateNickname = {},
            clearMessage = {}
        )
    }
}
