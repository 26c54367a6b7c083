/*
 * Zero-argument callback that forwards a ConfirmLeaveTeam action to the supplied action handler.
 */
package ru.melvono.sup.ui.screen.homepage

class LeaveTeamConfirmAction(
    private val onAction: (TeamManagementAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(TeamManagementAction.ConfirmLeaveTeam)
    }
}
