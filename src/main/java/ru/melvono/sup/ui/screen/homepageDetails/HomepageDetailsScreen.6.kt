package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.melvono.sup.R
import ru.melvono.sup.ui.components.AppButton
import ru.melvono.sup.ui.theme.AppTheme
import ru.melvono.sup.ui.theme.defaultColors
import unnamed.HomepageDetailsViewAction

// Asks the user to confirm deleting the project; dismissing is ignored while the delete is in progress.
@Composable
private fun ProjectDeleteConfirmationDialog(
    state: HomepageDetailsState,
    onAction: (HomepageDetailsViewAction) -> Unit,
) {
    // This dialog has no visibility flag, so it stays on screen for as long as the caller composes
    // it. The Cancel button's enabled state follows the same loading flag as the dismiss guard
    // below, so neither path can cancel mid-delete.
    AlertDialog(
        onDismissRequest = {
            if (!state.homepageButtonLoading) {
                // A back press or outside tap sends the same CancelDelete action as the Cancel
                // button.
                onAction(HomepageDetailsViewAction.CancelDelete)
            }
        },
        confirmButton = {
            AppButton(
                text = stringResource(R.string.delete),
                color = defaultColors.error,
                isLoading = state.homepageButtonLoading,
                onClick = { onAction(HomepageDetailsViewAction.ConfirmDelete) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
            )
        },
        dismissButton = {
            AppButton(
                text = stringResource(R.string.cancel),
                enabled = !state.homepageButtonLoading,
                onClick = { onAction(HomepageDetailsViewAction.CancelDelete) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
            )
        },
        title = { Text(text = "Удалить проект?") },
        text = { Text(text = "Проект и вся разметка будут удалены без восстановления.") },
        containerColor = AppTheme.colors.surfaceBright,
    )
}
