/*
 * Moves focus to follow state.editingField, giving it to the requester that belongs to the field
 * being edited.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

internal fun focusEditingField(
    state: HomepageDetailsState,
    nameFocusRequester: FocusRequester,
    descriptionFocusRequester: FocusRequester,
    focusManager: FocusManager,
) {
    when (state.editingField) {
        // With no field under edit, focus is taken from whichever element holds it.
        null -> focusManager.clearFocus()
        EditingField.NAME -> nameFocusRequester.requestFocus()
        EditingField.DESCRIPTION -> descriptionFocusRequester.requestFocus()
        else -> {}
    }
}
