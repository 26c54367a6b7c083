/*
 * Renders one icon button inside a row, picked by whether state has a field under edit: a save
 * button that also drops focus, or a delete button for the project.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager

@Composable
internal fun RowScope.ActionsRowContent(
    state: HomepageDetailsState,
    onAction: (HomepageDetailsViewAction) -> Unit,
    focusManager: FocusManager,
) {
    // NavigationIconContent makes the same editingField null check, so the two bar buttons always
    // switch modes together.
    if (state.editingField != null) {
        // SaveChanges is dispatched first, then focus is cleared so no text field stays focused.
        IconButton(onClick = {
            onAction(HomepageDetailsViewAction.SaveChanges)
            focusManager.clearFocus()
        }) {
            Icon(
                imageVector = Icons.Default.Save,
                contentDescription = "Сохранить изменения"
            )
        }
    } else {
        // The click lambda is remembered per onAction, so recompositions with the same callback
        // reuse one instance.
        IconButton(onClick = remember(onAction) { { onAction(HomepageDetailsViewAction.DeleteProject) } }) {
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = "Удалить проект"
            )
        }
    }
}
