/*
 * Zero-argument callback that forwards a ConfirmDeleteTeam action to the supplied action handler.
 */
package ru.melvono.sup.ui.screen.homepage

class DeleteTeamConfirmAction(
    private val onAction: (TeamManagementAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(TeamManagementAction.ConfirmDeleteTeam)
    }
}
