/*
 * Zero-argument callback that forwards a CancelLeaveTeam action to the supplied action handler.
 */
package ru.melvono.sup.ui.screen.homepage

class LeaveTeamCancelAction(
    private val onAction: (TeamManagementAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(TeamManagementAction.CancelLeaveTeam)
    }
}
