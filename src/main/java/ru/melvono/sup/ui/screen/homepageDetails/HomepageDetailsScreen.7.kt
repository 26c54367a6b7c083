package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ru.melvono.sup.ui.theme.AppTheme

import unnamed.HomepageDetailsViewAction

// Confirmation dialog for deleting a task; while deletion is in progress the dialog
// can't be dismissed and both buttons are disabled.
@Composable
private fun TaskDeleteConfirmationDialog(
    taskId: String,
    onAction: (HomepageDetailsViewAction) -> Unit,
    isLoading: Boolean = false,
) {
    // Tapping outside or pressing back sends the same CancelDeleteTask as the Cancel button, so
    // the caller handles a single cancel path.
    AlertDialog(
        onDismissRequest = { if (!isLoading) onAction(HomepageDetailsViewAction.CancelDeleteTask) },
        confirmButton = {
            Button(
                onClick = { onAction(HomepageDetailsViewAction.ConfirmDeleteTask(taskId)) },
                enabled = !isLoading,
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.colors.error
                )
            ) {
                // The confirm click relies on enabled = !isLoading alone to avoid sending
                // ConfirmDeleteTask again, since its onClick has no check of its own.
                if (isLoading) {
                    CircularProgressIndicator()
                } else {
                    Text("Delete")
                }
            }
        },
        dismissButton = {
            Button(
                onClick = { onAction(HomepageDetailsViewAction.CancelDeleteTask) },
                enabled = !isLoading,
            ) {
                Text("Cancel")
            }
        },
        title = { Text("Delete task") },
        text = { Text("Are you sure you want to delete this task?") },
        containerColor = AppTheme.colors.surfaceBright
    )
}
