/*
 * Callback that animates the team sheet closed, then clears the flag that shows it and sends
 * CloseSheet to ManageTeamViewModel.
 */
package ru.melvono.sup.ui.screen.homepage

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TeamSheetHideAction(
    private val coroutineScope: CoroutineScope,
    private val teamSheetState: SheetState,
    private val manageTeamViewModel: ManageTeamViewModel,
    private val showTeamSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Hide the sheet first; reset sheet state only once it is no longer visible
        coroutineScope.launch { teamSheetState.hide() }
            .invokeOnCompletion {
                // The completion handler also runs if hide is cancelled. If the sheet is still
                // visible at that point, the flag and the view model are left unchanged.
                if (!teamSheetState.isVisible) {
                    showTeamSheet.value = false
                    manageTeamViewModel.onAction(TeamManagementAction.CloseSheet)
                }
            }
    }
}
