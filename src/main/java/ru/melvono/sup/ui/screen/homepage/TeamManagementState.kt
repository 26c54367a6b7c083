/*
 * Holds the screen state for managing one team: its details and members, the viewer's role and id,
 * the invite link, editing drafts, dialog flags and outcome messages. As a data class, changes are
 * made by copying with new field values.
 */
package ru.melvono.sup.ui.screen.homepage

import ru.melvono.sup.domain.teams.UiTeamMember
import ru.melvono.sup.domain.teams.UserRole

/**
 * The defaults describe the state before any data arrives: isLoading starts true, teamId and
 * currentUserId are null, the role is UNKNOWN, and every editing, dialog and outcome flag starts
 * false.
 */
data class TeamManagementState(
    val teamId: Int? = null,
    val teamName: String = "",
    val teamDescription: String = "",
    val members: List<UiTeamMember> = emptyList(),
    val currentUserRole: UserRole = UserRole.UNKNOWN,
    val currentUserId: String? = null,
    val inviteLink: String? = null,
    val isLoading: Boolean = true,
    val isSubmitting: Boolean = false,
    val error: String? = null,
    val sheetError: String? = null,
    val isEditingName: Boolean = false,
    val isEditingDescription: Boolean = false,
    val editedName: String = "",
    val editedDescription: String = "",
    val newMemberId: String = "",
    val hasUnsavedChanges: Boolean = false,
    val teamOperationSuccessMessage: String? = null,
    val teamDeleted: Boolean = false,
    val userLeftTeam: Boolean = false,
    val showLeaveTeamDialog: Boolean = false,
    val showDeleteTeamDialog: Boolean = false,
    val isKanbanModeEnabled: Boolean = false
)
