/*
 * Zero-argument callback that forwards a CancelDeleteTeam action to the supplied action handler.
 */
package ru.melvono.sup.ui.screen.homepage

class DeleteTeamCancelAction(
    private val onAction: (TeamManagementAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(TeamManagementAction.CancelDeleteTeam)
    }
}
