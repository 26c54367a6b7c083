/*
 * Callback that passes each TeamManagementAction unchanged to ManageTeamViewModel.onAction.
 */
package ru.melvono.sup.ui.screen.homepage

class ManageTeamActionRelay(
    private val viewModel: ManageTeamViewModel,
) : (TeamManagementAction) -> Unit {
    override fun invoke(action: TeamManagementAction) {
        viewModel.onAction(action)
    }
}
