/*
 * Tracks the selected team and whether kanban mode is on for it; choosing a team triggers a read
 * of that team's stored flag.
 */
package ru.melvono.sup.data

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SharedTeamViewModel(private val keyValueStorage: KeyValueStorage) : ViewModel() {

    private val _selectedTeamId = MutableStateFlow<Int?>(null)
    val selectedTeamId: StateFlow<Int?> = _selectedTeamId.asStateFlow()

    private val _isKanbanModeForSelectedTeam = MutableStateFlow<Boolean>(false)
    val isKanbanModeForSelectedTeam: StateFlow<Boolean> = _isKanbanModeForSelectedTeam.asStateFlow()

    init {
        // StateFlow replays its initial null, so the flag starts false, and skips equal values, so
        // setting the same id again does not reload.
        _selectedTeamId.onEach { teamId ->
            if (teamId != null) {
                loadKanbanSettingForTeam(teamId)
            } else {
                _isKanbanModeForSelectedTeam.value = false
            }
        }.launchIn(viewModelScope)
    }

    fun setTeamId(id: Int?) {
        _selectedTeamId.value = id
    }

    private fun loadKanbanSettingForTeam(teamId: Int) {
        val key = "$KeyKanbanEnabledPrefix$teamId"
        _isKanbanModeForSelectedTeam.value = keyValueStorage.getBoolean(key, false)
    }

    /**
     * Changes only the in-memory flag, and only when teamId matches the selection; storage is not
     * written here.
     */
    fun updateKanbanSettingForCurrentTeam(teamId: Int, isEnabled: Boolean) {
        if (_selectedTeamId.value == teamId) {
            _isKanbanModeForSelectedTeam.value = isEnabled
        }
    }
}
