/*
 * Drives the teams screen: it loads the team list through the use case and stores the selected
 * team's id in the shared holder before signalling navigation. Both flows run as viewModelScope
 * coroutines and change one state object only through reduceState copies. Each flow first sets
 * both loading flags and clears the error, then clears the loading flags and writes either data or
 * an error. An empty team list is reported as an error with a fixed message and is also marked
 * through emptyTeamsError.
 */
package ru.melvono.sup.ui.screen.teams

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import ru.melvono.sup.data.SharedTeamViewModel
import ru.melvono.sup.domain.results.ResultProjects
import ru.melvono.sup.domain.teams.getTeams.GetTeamsUseCase
import ru.melvono.sup.domain.teams.postTeam.TeamData
import ru.melvono.sup.ui.base.BaseViewModel

class TeamsViewModel (
    private val getTeamsUseCase: GetTeamsUseCase,
    private val sharedTeamViewModel: SharedTeamViewModel,
) : BaseViewModel<TeamsState, TeamsViewAction>(
    initialState = InitialTeamsState,
) {

    /**
     * Only the failure path of onTeamClicked sends to this channel; the shown code never reads
     * from it.
     */
    private val resultProjectsChannel = Channel<ResultProjects<Unit>>()

    init {
        // Loading starts when the view model is constructed, so the screen gets data without
        // sending an action first.
        onReloadClicked()
    }

    override fun onAction(action: TeamsViewAction) {
        when (action) {
            is TeamsViewAction.ReloadClicked -> {
                onReloadClicked()
            }

            is TeamsViewAction.TeamClicked -> {
                onTeamClicked(action.team)
            }
        }
    }

    fun onReloadClicked() {
        viewModelScope.launch {
            // Also resets isNavigate, which a previous team click may have left true.
            reduceState { copy(teamsLoading = true, teamsButtonLoading = true, error = false, errorMessage = null, isNavigate = false) }
            val result = getTeamsUseCase.execute()
            // Exactly one of isSuccess and isFailure is true for a Result, so each load ends with
            // exactly one state update.
            if (result.isSuccess) {
                val data = result.getOrThrow()
                Log.d("qwerty", data.toString())
                reduceState {
                    copy(
                        teamsButtonLoading = false,
                        teamsLoading = false,
                        error = data.isEmpty(),
                        emptyTeamsError = data.isEmpty(),
                        errorMessage = if (data.isEmpty()) {
                            "Список команд пуст\n" +
                                    "Вы можете добавить новый проект,\n" +
                                    "нажав на кнопку cнизу"
                        } else {
                            null
                        },
                        teams = data,
                    )
                }
            } else if (result.isFailure) {
                val exception = result.exceptionOrNull()
                Log.e("qwerty", exception.toString())
                // The teams field is not copied here, so the previously loaded list stays in the
                // state.
                reduceState {
                    copy(
                        teamsButtonLoading = false,
                        teamsLoading = false,
                        error = true,
                        errorMessage = exception?.message,
                    )
                }
            }
        }
    }


    private fun onTeamClicked(team: TeamData) {

        viewModelScope.launch {
            try {

                reduceState { copy(teamsLoading = true, teamsButtonLoading = true, error = false, errorMessage = null) }
                val selectedTeamId = team.id
                // The id is stored before the next state update sets isNavigate to true.
                sharedTeamViewModel.setTeamId(selectedTeamId)
                Log.d("qwerty", "Выбрана команда с ID: $selectedTeamId")
                reduceState {
                    copy(
                        teamsButtonLoading = false,
                        teamsLoading = false,
                        error = false,
                        errorMessage = null,
                        isNavigate = true,
                    )
                }

            } catch (exception: Exception) {

                // trySend never suspends, so the error state below is set even with no receiver.
                resultProjectsChannel.trySend(ResultProjects.UnknownError())
                // The error is reported in the same shape as a failed load, and isNavigate is left
                // unchanged.
                reduceState {
                    copy(
                        teamsButtonLoading = false,
                        teamsLoading = false,
                        error = true,
                        errorMessage = exception.message,
                    )
                }
            }
        }
    }

}
