/*
 * Defines the closed set of actions for a team management screen: data objects for events without
 * data and data classes for those carrying a value. Because the interface is sealed, a `when` over
 * it can be exhaustive, so each new action must be handled there.
 */
package ru.melvono.sup.ui.screen.homepage

sealed interface TeamManagementAction {
    data object LoadTeamDetails: TeamManagementAction
    data class UpdateName(val name: String): TeamManagementAction
    data class UpdateDescription(val description: String): TeamManagementAction
    data object ToggleNameEdit: TeamManagementAction
    data object ToggleDescriptionEdit: TeamManagementAction
    data object SaveTeamChanges: TeamManagementAction

    data class UpdateNewMemberId(val id: String): TeamManagementAction
    data object AddMember: TeamManagementAction
    data class RemoveMember(val userId: String): TeamManagementAction

    data object GenerateInviteLink: TeamManagementAction
    data object CopyInviteLinkToClipboard: TeamManagementAction

    /**
     * Carries the target state in `enabled` and an explicit `teamId`, instead of only flipping a
     * current value.
     */
    data class ToggleKanbanMode(val teamId: Int, val enabled: Boolean): TeamManagementAction

    data object ClearMessages: TeamManagementAction

    /**
     * Deleting and leaving each come as an attempt, confirm and cancel trio.
     */
    data object AttemptDeleteTeam : TeamManagementAction
    data object ConfirmDeleteTeam : TeamManagementAction
    data object CancelDeleteTeam : TeamManagementAction
    data object AttemptLeaveTeam : TeamManagementAction
    data object ConfirmLeaveTeam : TeamManagementAction
    data object CancelLeaveTeam : TeamManagementAction

    data object CloseSheet: TeamManagementAction
    /**
     * The message is nullable, unlike the other payloads.
     */
    data class SetSheetError(val message: String?): TeamManagementAction
    data class SetSuccessMessage(val message: String?): TeamManagementAction
}
