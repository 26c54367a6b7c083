/*
 * Applies each team management action to the view model's UI state flow. It either copies new
 * field values into the state or hands off to the view model's own suspend operations: loading,
 * saving, member changes, invite generation, leaving and deleting. Most actions first clear the
 * previous error and success message, so old feedback does not remain after a new operation
 * starts. The edit toggles copy the current name or description into the draft field. Text updates
 * then recompute the unsaved flag against the stored value.
 */
package ru.melvono.sup.ui.screen.homepage

import android.util.Log
import kotlinx.coroutines.flow.update

/**
 * Функция-расширение для ManageTeamViewModel: обработка действий экрана управления командой.
 */
internal suspend fun ManageTeamViewModel.runTeamAction(action: TeamManagementAction) {
    // The excluded actions keep the current messages. SetSheetError and SetSuccessMessage write
    // them, ClearMessages clears them itself, and typing, entering a member id or toggling Kanban
    // leaves an already shown message in place.
    if (action !is TeamManagementAction.ClearMessages &&
        action !is TeamManagementAction.UpdateName &&
        action !is TeamManagementAction.UpdateDescription &&
        action !is TeamManagementAction.UpdateNewMemberId &&
        action !is TeamManagementAction.SetSheetError &&
        action !is TeamManagementAction.SetSuccessMessage &&
        action !is TeamManagementAction.ToggleKanbanMode
    ) {
        // update applies the copy atomically to the latest state, so a concurrent change to other
        // fields is not lost.
        _uiState.update {
            it.copy(
                sheetError = null, teamOperationSuccessMessage = null
            )
        }
    }

    when (action) {
        is TeamManagementAction.LoadTeamDetails -> {
            // The state's own team id wins, and the shared selected id is used only when the state
            // has none.
            val teamIdToLoad = _uiState.value.teamId ?: sharedTeamViewModel.selectedTeamId.value
            // When neither id is available, loading stops and an error is shown instead of a
            // request being made.
            teamIdToLoad?.let { loadTeamDetails(it) }
                ?: _uiState.update { it.copy(isLoading = false, sheetError = "ID команды не установлен.") }
        }

        is TeamManagementAction.ToggleNameEdit -> {
            val currentState = _uiState.value
            val originalName =
                currentState.teamName // Store original before toggling isEditingName
            // Opening name editing resets the draft to the stored name and clears the unsaved
            // flag. Closing it keeps the draft and flag, and either way description editing is
            // turned off.
            _uiState.update {
                it.copy(
                    isEditingName = !it.isEditingName, isEditingDescription = false,
                    editedName = if (!it.isEditingName) originalName else it.editedName,
                    hasUnsavedChanges = if (!it.isEditingName) false else it.hasUnsavedChanges
                )
            }
        }

        is TeamManagementAction.ToggleDescriptionEdit -> {
            val currentState = _uiState.value
            val originalDescription = currentState.teamDescription
            // Mirrors the name toggle: opening resets the draft description and the unsaved flag,
            // and name editing is always turned off.
            _uiState.update {
                it.copy(
                    isEditingName = false,
                    isEditingDescription = !it.isEditingDescription,
                    editedDescription = if (!it.isEditingDescription) originalDescription else it.editedDescription,
                    hasUnsavedChanges = if (!it.isEditingDescription) false else it.hasUnsavedChanges
                )
            }
        }

        is TeamManagementAction.UpdateName -> {
            // The flag compares against the stored name, so typing "A" to "AB" and back to "A"
            // sets it true, then false.
            _uiState.update { it.copy(editedName = action.name, hasUnsavedChanges = action.name != it.teamName) }
        }

        is TeamManagementAction.UpdateDescription -> {
            // As with the name, reverting the text to the stored description clears the unsaved
            // flag.
            _uiState.update {
                it.copy(
                    editedDescription = action.description,
                    hasUnsavedChanges = action.description != it.teamDescription
                )
            }
        }

        is TeamManagementAction.SaveTeamChanges -> saveTeamChanges()
        is TeamManagementAction.UpdateNewMemberId -> {
            _uiState.update {
                it.copy(
                    newMemberId = action.id
                )
            }
        }

        is TeamManagementAction.AddMember -> addMember()
        is TeamManagementAction.RemoveMember -> removeMember(action.userId)
        is TeamManagementAction.GenerateInviteLink -> generateInviteLink()
        is TeamManagementAction.CopyInviteLinkToClipboard -> {
        }

        is TeamManagementAction.AttemptLeaveTeam -> _uiState.update {
            // Only shows the confirmation dialog; leaving happens on ConfirmLeaveTeam.
            it.copy(
                showLeaveTeamDialog = true
            )
        }

        is TeamManagementAction.ConfirmLeaveTeam -> leaveTeam()
        is TeamManagementAction.CancelLeaveTeam -> _uiState.update { it.copy(showLeaveTeamDialog = false) }
        is TeamManagementAction.AttemptDeleteTeam -> _uiState.update {
            // Only shows the confirmation dialog; deletion happens on ConfirmDeleteTeam.
            it.copy(
                showDeleteTeamDialog = true
            )
        }

        is TeamManagementAction.ConfirmDeleteTeam -> deleteTeam()
        is TeamManagementAction.CancelDeleteTeam -> _uiState.update { it.copy(showDeleteTeamDialog = false) }
        is TeamManagementAction.CloseSheet -> _uiState.update {
            // Edit drafts are left as they are; the next edit toggle overwrites them with the
            // stored values.
            it.copy(
                sheetError = null,
                isEditingName = false,
                isEditingDescription = false,
                hasUnsavedChanges = false,
                teamOperationSuccessMessage = null
            )
        } // Clear messages on sheet close

        is TeamManagementAction.SetSheetError -> _uiState.update {
            // Also clears both progress flags, so a failed load or submit stops showing progress.
            it.copy(isLoading = false, isSubmitting = false, sheetError = action.message)
        }
        is TeamManagementAction.SetSuccessMessage -> _uiState.update {
            // Ends the submitting state but leaves isLoading unchanged.
            it.copy(
                isSubmitting = false,
                teamOperationSuccessMessage = action.message
            )
        }

        is TeamManagementAction.ClearMessages -> _uiState.update {
            it.copy(
                sheetError = null,
                teamOperationSuccessMessage = null
            )
        }
        is TeamManagementAction.ToggleKanbanMode -> {
            val teamId = action.teamId
            val isEnabled = action.enabled
            // The key is per team, so team 7 uses "kanban_enabled_for_team_7" and each team keeps
            // its own setting.
            val pref = "kanban_enabled_for_team_$teamId"
            keyValueStorage.putBoolean(pref, isEnabled)
            _uiState.update { it.copy(isKanbanModeEnabled = isEnabled) }
            // Уведомляем SharedTeamViewModel об изменении настройки
            sharedTeamViewModel.updateKanbanSettingForCurrentTeam(teamId, isEnabled)
            // The log line runs after both the stored flag and the shared view model are updated.
            Log.d("ManageTeamVM", "Kanban mode for team $teamId set to $isEnabled")
        }
    }
}
