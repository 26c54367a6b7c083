/*
 * Renders the navigation icon as one of two buttons: while state has a field under edit, a close
 * button that cancels editing and clears focus; otherwise a back arrow that moves up the
 * navigation stack.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager
import androidx.navigation.NavController

@Composable
internal fun NavigationIconContent(
    state: HomepageDetailsState,
    onAction: (HomepageDetailsViewAction) -> Unit,
    focusManager: FocusManager,
    navController: NavController,
) {
    if (state.editingField != null) {
        // CancelEditing is dispatched before focus is cleared, in the same order as the save
        // button in ActionsRowContent.
        IconButton(onClick = {
            onAction(HomepageDetailsViewAction.CancelEditing)
            focusManager.clearFocus()
        }) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Отменить редактирование"
            )
        }
    } else {
        // The Boolean result of navigateUp is ignored here.
        IconButton(onClick = { navController.navigateUp() }) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Назад"
            )
        }
    }
}
