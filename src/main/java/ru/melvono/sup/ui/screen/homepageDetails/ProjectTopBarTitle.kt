/*
 * Top-bar title and date-picker buttons for the project details screen, all reporting through
 * HomepageDetailsViewAction. state.editingField swaps the title between a read-only name and a
 * focused inline editor, and the picker's confirm button turns the chosen day into an Instant.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.foundation.clickable
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import kotlinx.datetime.Instant
import ru.melvono.sup.R
import ru.melvono.sup.ui.theme.AppTheme

/**
 * The project's name; a tap edits it in place, like the description below it.
 */
@Composable
fun TopBarTitle(
    state: HomepageDetailsState,
    focusRequester: FocusRequester,
    onAction: (HomepageDetailsViewAction) -> Unit,
) {
    // In edit mode the field shows state.editedName, not the project's name, so each keystroke
    // must pass through UpdateEditedValue into state before it appears.
    if (state.editingField == EditingField.NAME) {
        BasicTextField(
            value = state.editedName,
            onValueChange = { newValue -> onAction(HomepageDetailsViewAction.UpdateEditedValue(newValue)) },
            modifier = Modifier.focusRequester(focusRequester),
            singleLine = true,
            textStyle = AppTheme.textStyles.topbar.copy(color = LocalContentColor.current),
            cursorBrush = SolidColor(LocalContentColor.current)
        )
    } else {
        BasicText(
            text = state.projectsDetails?.name ?: "",
            modifier = Modifier.clickable(enabled = state.editingField == null && !state.homepageButtonLoading) {
                onAction(HomepageDetailsViewAction.StartEditing(EditingField.NAME))
            },
            style = AppTheme.textStyles.topbar
        )
    }
}

@Composable
fun DatePickerConfirmButton(datePickerState: DatePickerState, onAction: (HomepageDetailsViewAction) -> Unit) {
    TextButton(
        onClick = {
            val millis = datePickerState.selectedDateMillis
            if (millis != null) {
                // Material3 reports the picked day as milliseconds at its UTC midnight, and
                // fromEpochMilliseconds keeps that instant unchanged.
                onAction(HomepageDetailsViewAction.SelectDeadlineForDialog(Instant.fromEpochMilliseconds(millis)))
            } else {
                // With no day picked, Save acts like Cancel and only dismisses.
                onAction(HomepageDetailsViewAction.DismissDatePickerDialog)
            }
        }
    ) { Text(stringResource(R.string.save)) }
}

@Composable
fun DatePickerDismissButton(onAction: (HomepageDetailsViewAction) -> Unit) {
    TextButton(onClick = { onAction(HomepageDetailsViewAction.DismissDatePickerDialog) }) {
        Text(stringResource(R.string.cancel))
    }
}
