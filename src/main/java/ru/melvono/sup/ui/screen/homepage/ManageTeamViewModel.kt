/*
 * Backs the team-management screen. It reads the signed-in user's id once, then follows the team
 * id selected in SharedTeamViewModel and reloads that team's details, members and the caller's
 * role whenever the id changes. UI actions arrive through onAction and run in their own
 * coroutines. Every method that changes the team first checks that a team id is loaded, sets
 * isSubmitting, calls one use case and writes either a success message or sheetError into the
 * single state flow. Leaving or deleting a team clears the shared selection, so the rest of the
 * app drops that team too.
 */
package ru.melvono.sup.ui.screen.homepage

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.github.jan.supabase.gotrue.auth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.melvono.sup.data.KeyValueStorage
import ru.melvono.sup.data.SharedTeamViewModel
import ru.melvono.sup.data.repository.SupabaseClient
import ru.melvono.sup.domain.teams.TeamMemberWithProfile
import ru.melvono.sup.domain.teams.UiTeamMember
import ru.melvono.sup.domain.teams.UserRole
import ru.melvono.sup.domain.teams.postTeam.TeamData
import ru.melvono.sup.domain.teams.usecases.AddTeamMemberUseCase
import ru.melvono.sup.domain.teams.usecases.DeleteTeamUseCase
import ru.melvono.sup.domain.teams.usecases.GenerateInviteLinkUseCase
import ru.melvono.sup.domain.teams.usecases.GetTeamDetailsUseCase
import ru.melvono.sup.domain.teams.usecases.LeaveTeamUseCase
import ru.melvono.sup.domain.teams.usecases.RemoveTeamMemberUseCase
import ru.melvono.sup.domain.teams.usecases.UpdateTeamUseCase

/**
 * The use cases do the remote work. sharedTeamViewModel supplies the selected team id and gets
 * back the kanban flag and a cleared selection. keyValueStorage holds the per-team kanban flag on
 * the device.
 */
class ManageTeamViewModel(
    // DI
    private val getTeamDetailsUseCase: GetTeamDetailsUseCase,
    private val updateTeamUseCase: UpdateTeamUseCase,
    private val addTeamMemberUseCase: AddTeamMemberUseCase,
    private val removeTeamMemberUseCase: RemoveTeamMemberUseCase,
    private val deleteTeamUseCase: DeleteTeamUseCase,
    private val leaveTeamUseCase: LeaveTeamUseCase,
    private val generateInviteLinkUseCase: GenerateInviteLinkUseCase,
    internal val sharedTeamViewModel: SharedTeamViewModel,
    internal val keyValueStorage: KeyValueStorage

) : ViewModel() {

    /**
     * Every write goes through update { it.copy(...) }, which retries atomically. Concurrent
     * action coroutines therefore cannot overwrite each other's fields with a stale copy.
     */
    internal val _uiState = MutableStateFlow(TeamManagementState())
    val uiState: StateFlow<TeamManagementState> = _uiState.asStateFlow()

    /**
     * Set once in init and left null when there is no session. Role lookup, the sole-admin guard
     * and leaveTeam all compare against it.
     */
    private var currentAuthUserId: String? = null

    init {
        // The user id is read before collection starts in the same coroutine, so the first
        // loadTeamDetails already knows whose role to look up.
        viewModelScope.launch {
            val authUserFromSdk = SupabaseClient.supabase.auth.currentUserOrNull()
            currentAuthUserId = authUserFromSdk?.id
            _uiState.update { it.copy(currentUserId = currentAuthUserId) }

            // For the emitted ids 5, 5, null, 7, only 5 and then 7 are loaded. The null set after
            // leaving or deleting is skipped, and a repeated id does not reload. collectLatest
            // cancels a load still running when a new id arrives.
            sharedTeamViewModel.selectedTeamId
                .filterNotNull()
                .distinctUntilChanged()
                .collectLatest { teamId ->
                    loadTeamDetails(teamId)
                }
        }
    }

    /**
     * The role match ignores case, so "Admin" maps to ADMIN and any other string maps to UNKNOWN.
     * The display name falls back to the raw userId when there is no profile or no username.
     */
    private fun mapTeamMemberDataToUi(memberData: TeamMemberWithProfile): UiTeamMember {
        // Преобразуем строку роли из API в enum UserRole
        val role = when (memberData.role.lowercase()) {
            "admin" -> UserRole.ADMIN
            "member" -> UserRole.MEMBER
            else -> UserRole.UNKNOWN // Обработка неизвестных ролей
        }
        return UiTeamMember(
            userId = memberData.userId, // Передаем userId
            name = memberData.profiles?.username ?: memberData.userId,
            avatarUrl = memberData.profiles?.avatar_url,
            role = role // Передаем преобразованную роль
        )
    }

    /**
     * Returns UNKNOWN when there is no signed-in id or when that id is not among the loaded
     * members, so the admin-only guards elsewhere stay off.
     */
    private fun determineCurrentUserRole(
        membersFromUi: List<UiTeamMember>,
        currentUserId: String?
    ): UserRole {
        if (currentUserId == null) return UserRole.UNKNOWN
        return membersFromUi.find { it.userId == currentUserId }?.role ?: UserRole.UNKNOWN
    }

    /**
     * Each call launches a separate coroutine and earlier ones are not cancelled, so two actions
     * can be in flight at the same time.
     */
    fun onAction(action: TeamManagementAction) {
        Log.d("ManageTeamVM", "Action received: $action")
        viewModelScope.launch { runTeamAction(action) }
    }

    /**
     * Clears all messages and sets isLoading first. On success it replaces the saved and edited
     * name and description with server values, which discards any unsaved edits. It also resets
     * the teamDeleted and userLeftTeam flags.
     */
    internal suspend fun loadTeamDetails(teamId: Int) {
        _uiState.update {
            it.copy(
                isLoading = true,
                error = null,
                sheetError = null,
                teamOperationSuccessMessage = null
            )
        }
        Log.d("ManageTeamVM", "Executing GetTeamDetailsUseCase for team ID: $teamId")
        getTeamDetailsUseCase.execute(teamId)
            .onSuccess { (teamData, teamMembersData) ->
                Log.d(
                    "ManageTeamVM",
                    "Successfully loaded team details: ${teamData.name}, members count: ${teamMembersData.size}"
                )
                val uiMembers = teamMembersData.map { mapTeamMemberDataToUi(it) }
                // Uses currentAuthUserId, which init sets before the first load.
                val role = determineCurrentUserRole(uiMembers, currentAuthUserId)

                // Получаем настройку канбана из локального хранилища
                val kanbanKey = "kanban_enabled_for_team_${teamData.id}"
                val isKanbanEnabled = keyValueStorage.getBoolean(kanbanKey, false)

                // Обновляем настройку канбана в SharedTeamViewModel
                if (sharedTeamViewModel.selectedTeamId.value == teamData.id) {
                    sharedTeamViewModel.updateKanbanSettingForCurrentTeam(
                        teamData.id!!,
                        isKanbanEnabled
                    )
                }

                _uiState.update {
                    it.copy(
                        teamId = teamData.id,
                        teamName = teamData.name,
                        teamDescription = teamData.description ?: "",
                        members = uiMembers,
                        currentUserRole = role,
                        inviteLink = teamData.invite_token?.let { token -> "https://teams.example/join?team_token=$token" },
                        isLoading = false,
                        editedName = teamData.name,
                        editedDescription = teamData.description ?: "",
                        hasUnsavedChanges = false,
                        teamDeleted = false,
                        userLeftTeam = false,
                        isKanbanModeEnabled = isKanbanEnabled // Включаем поддержку канбана в состояние
                    )
                }
            }
            .onFailure { error ->
                Log.e("ManageTeamVM", "Error loading team details for ID $teamId: ${error.message}", error)
                // On failure only isLoading and error change, so the previously loaded members and
                // names stay visible.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = "Ошибка загрузки: ${error.message}"
                    )
                }
            }
    }

    /**
     * Skips the request only when the flag is false and both edited fields equal the saved ones.
     * If the flag is true but the text is unchanged, the update is still sent.
     */
    internal suspend fun saveTeamChanges() {
        val state = _uiState.value
        val teamId = state.teamId ?: run {
            _uiState.update { it.copy(sheetError = "ID команды не определен.") }
            return
        }
        if (!state.hasUnsavedChanges && state.teamName == state.editedName && state.teamDescription == state.editedDescription) {
            _uiState.update {
                it.copy(
                    isEditingName = false,
                    isEditingDescription = false,
                    teamOperationSuccessMessage = "Нет изменений для сохранения."
                )
            }
            return
        }

        // The name goes unvalidated, so an empty edited name is sent as is.
        _uiState.update { it.copy(isSubmitting = true) }
        // A blank description such as "  " is sent as null. The local teamDescription still keeps
        // the edited text after success.
        val teamToUpdate = TeamData(
            id = teamId,
            name = state.editedName, // Берем отредактированное имя
            description = state.editedDescription.takeIf { !it.isBlank() } // Берем описание
            // Не включаем invite_link и другие поля, которые не должны меняться здесь
        )
        updateTeamUseCase.execute(teamToUpdate)
            .onSuccess {
                Log.d("ManageTeamVM", "Team $teamId updated successfully.")
                // Writes the values captured before the request, so edits typed while it was in
                // flight are not copied into teamName or teamDescription.
                _uiState.update {
                    it.copy(
                        teamName = state.editedName, // Обновляем основное имя
                        teamDescription = state.editedDescription, // Обновляем основное описание
                        isSubmitting = false,
                        isEditingName = false,
                        isEditingDescription = false,
                        hasUnsavedChanges = false,
                        teamOperationSuccessMessage = "Команда обновлена."
                    )
                }
            }
            .onFailure { error ->
                Log.e("ManageTeamVM", "Error updating team $teamId: ${error.message}", error)
                _uiState.update {
                    it.copy(
                        isSubmitting = false,
                        sheetError = "Ошибка сохранения: ${error.message}"
                    )
                }
            }
    }

    /**
     * isBlank rejects both "" and whitespace-only input. The id is passed on untrimmed.
     */
    internal suspend fun addMember() {
        val state = _uiState.value
        val teamId = state.teamId ?: run {
            _uiState.update { it.copy(sheetError = "ID команды не определен.") }
            return
        }
        if (state.newMemberId.isBlank()) {
            _uiState.update { it.copy(sheetError = "Введите ID участника.") }
            return
        }

        _uiState.update { it.copy(isSubmitting = true) }
        addTeamMemberUseCase.execute(teamId, state.newMemberId)
            .onSuccess {
                Log.d("ManageTeamVM", "Member ${state.newMemberId} added to team $teamId.")
                // Reloading refreshes members and roles from the server, and it also clears
                // sheetError and sets isLoading back to false.
                loadTeamDetails(teamId) // Перезагружаем список участников
                // Set after the reload, which clears messages.
                _uiState.update {
                    it.copy(
                        isSubmitting = false,
                        newMemberId = "", // Очищаем поле
                        teamOperationSuccessMessage = "Участник добавлен."
                    )
                }
            }
            .onFailure { error ->
                Log.e(
                    "ManageTeamVM",
                    "Error adding member ${state.newMemberId} to team $teamId: ${error.message}",
                    error
                )
                _uiState.update {
                    it.copy(
                        isSubmitting = false,
                        sheetError = "Ошибка добавления: ${error.message}"
                    )
                }
            }
    }

    /**
     * Only the case of an admin removing themself is guarded here. Removing another member goes
     * straight to the use case.
     */
    internal suspend fun removeMember(userIdToRemove: String) {
        val state = _uiState.value
        val teamId = state.teamId ?: run {
            _uiState.update { it.copy(sheetError = "ID команды не определен.") }
            return
        }
        val currentUserRole = state.currentUserRole
        // Дополнительная проверка: нельзя удалить себя, если ты единственный админ в команде
        if (userIdToRemove == currentAuthUserId && currentUserRole == UserRole.ADMIN) {
            // Counts roles from the last loaded list. With members [ADMIN self, MEMBER] the count
            // is 1 and the removal is refused. With two admins it proceeds.
            val adminCount = state.members.count { it.role == UserRole.ADMIN }
            if (adminCount <= 1) {
                _uiState.update { it.copy(sheetError = "Нельзя удалить единственного администратора.") }
                return
            }
        }

        _uiState.update { it.copy(isSubmitting = true) }
        removeTeamMemberUseCase.execute(teamId, userIdToRemove)
            .onSuccess {
                Log.d("ManageTeamVM", "Member $userIdToRemove removed from team $teamId.")
                loadTeamDetails(teamId) // Перезагружаем список
                // Set after the reload, which clears messages.
                _uiState.update {
                    it.copy(
                        isSubmitting = false,
                        teamOperationSuccessMessage = "Участник удален."
                    )
                }
            }
            .onFailure { error ->
                Log.e(
                    "ManageTeamVM",
                    "Error removing member $userIdToRemove from team $teamId: ${error.message}",
                    error
                )
                _uiState.update {
                    it.copy(
                        isSubmitting = false,
                        sheetError = "Ошибка удаления: ${error.message}"
                    )
                }
            }
    }

    /**
     * The link returned by the use case replaces inviteLink directly, instead of being built from
     * a token as in loadTeamDetails.
     */
    internal suspend fun generateInviteLink() {
        val teamId = _uiState.value.teamId ?: run {
            _uiState.update { it.copy(sheetError = "ID команды не определен.") }
            return
        }
        _uiState.update { it.copy(isSubmitting = true) }
        generateInviteLinkUseCase.execute(teamId)
            .onSuccess { link ->
                Log.d("ManageTeamVM", "Invite link generated for team $teamId.")
                _uiState.update {
                    it.copy(
                        inviteLink = link,
                        isSubmitting = false,
                        teamOperationSuccessMessage = "Ссылка-приглашение создана."
                    )
                }
            }
            .onFailure { error ->
                Log.e(
                    "ManageTeamVM",
                    "Error generating invite link for team $teamId: ${error.message}",
                    error
                )
                _uiState.update {
                    it.copy(
                        isSubmitting = false,
                        sheetError = "Ошибка генерации ссылки: ${error.message}"
                    )
                }
            }
    }

    /**
     * Each early exit also closes the leave dialog, so the user is not left with an open
     * confirmation after a refusal.
     */
    internal suspend fun leaveTeam() {
        val state = _uiState.value
        val teamId = state.teamId ?: run {
            _uiState.update {
                it.copy(
                    sheetError = "ID команды не определен.",
                    showLeaveTeamDialog = false
                )
            }
            return
        }
        val userIdToLeave = currentAuthUserId ?: run {
            _uiState.update {
                it.copy(
                    sheetError = "Не удалось определить текущего пользователя.",
                    showLeaveTeamDialog = false
                )
            }
            return
        }
        val currentUserRole = state.currentUserRole

        // Дополнительная проверка: если ты единственный админ, не можешь уйти, пока есть другие участники
        if (currentUserRole == UserRole.ADMIN) {
            val adminCount = state.members.count { it.role == UserRole.ADMIN }
            if (adminCount <= 1 && state.members.size > 1) {
                _uiState.update {
                    it.copy(
                        isSubmitting = false,
                        sheetError = "Вы единственный администратор. Передайте права другому участнику перед выходом или удалите команду.",
                        showLeaveTeamDialog = false
                    )
                }
                return
            }
        }

        // The dialog closes before the request, so it is gone whether the request succeeds or
        // fails.
        _uiState.update { it.copy(isSubmitting = true, showLeaveTeamDialog = false) }
        leaveTeamUseCase.execute(teamId, userIdToLeave)
            .onSuccess {
                Log.d("ManageTeamVM", "User $userIdToLeave left team $teamId.")
                // With teamId null, any later action on this screen hits the "team id not defined"
                // guard. userLeftTeam lets the screen react to the exit.
                _uiState.update {
                    it.copy(
                        teamId = null,
                        isSubmitting = false,
                        userLeftTeam = true
                    )
                }
                // Сбрасываем выбранную команду в SharedTeamViewModel
                sharedTeamViewModel.setTeamId(null)
            }
            .onFailure { error ->
                Log.e(
                    "ManageTeamVM",
                    "Error user $userIdToLeave leaving team $teamId: ${error.message}",
                    error
                )
                _uiState.update {
                    it.copy(
                        isSubmitting = false,
                        sheetError = "Ошибка выхода: ${error.message}"
                    )
                }
            }
    }

    /**
     * The only check made here is that a team id is loaded. Whether the caller may delete the team
     * is left to the use case.
     */
    internal suspend fun deleteTeam() {
        val teamId = _uiState.value.teamId ?: run {
            _uiState.update {
                it.copy(
                    sheetError = "ID команды не определен.",
                    showDeleteTeamDialog = false
                )
            }
            return
        }
        _uiState.update { it.copy(isSubmitting = true, showDeleteTeamDialog = false) }
        deleteTeamUseCase.execute(teamId)
            .onSuccess {
                Log.d("ManageTeamVM", "Team $teamId deleted.")
                _uiState.update {
                    it.copy(
                        teamId = null,
                        isSubmitting = false,
                        teamDeleted = true
                    )
                }
                // As in leaveTeam, clearing the shared id affects other screens but does not
                // reload this one.
                sharedTeamViewModel.setTeamId(null)
            }
            .onFailure { error ->
                Log.e("ManageTeamVM", "Error deleting team $teamId: ${error.message}", error)
                _uiState.update {
                    it.copy(
                        isSubmitting = false,
                        sheetError = "Ошибка удаления: ${error.message}"
                    )
                }
            }
    }
}
