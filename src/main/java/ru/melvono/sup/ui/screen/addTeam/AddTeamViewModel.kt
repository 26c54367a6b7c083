/*
 * Turns form actions into state updates and, on send, creates a team and then adds the current
 * user to it as admin. Edits to the name and description only change state. Sending runs a
 * coroutine in viewModelScope that sets the loading flags, calls the two use cases in order and
 * ends in either an error state or navigateBack = true. The member call needs the team id returned
 * by the first call.
 */
package ru.melvono.sup.ui.screen.addTeam

import android.util.Log
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import ru.melvono.sup.domain.teams.postTeam.PostTeamMemberUseCase
import ru.melvono.sup.domain.teams.postTeam.PostTeamUseCase
import ru.melvono.sup.domain.teams.postTeam.TeamData
import ru.melvono.sup.domain.teams.postTeam.TeamMemberData
import ru.melvono.sup.ui.base.BaseViewModel

/**
 * Drives the add-team form. Every state change goes through reduceState, starting from
 * InitialAddTeamState.
 */
class AddTeamViewModel(
    private val postTeamUseCase: PostTeamUseCase,
    private val postTeamMemberUseCase: PostTeamMemberUseCase
) : BaseViewModel<AddTeamState, AddTeamViewAction>(InitialAddTeamState) {

    override fun onAction(action: AddTeamViewAction) {
        when (action) {
            is AddTeamViewAction.UpdateName -> onUpdateName(action.name)
            is AddTeamViewAction.UpdateDescription -> onUpdateDescription(action.description)
            AddTeamViewAction.SendTeam -> onSendTeam()
        }
    }

    private fun onSendTeam() {
        viewModelScope.launch {
            try {
                // Clears any earlier error before the request, so a retry does not show the old
                // message while loading.
                reduceState {
                    it.copy(
                        addTeamLoading = true,
                        addTeamButtonLoading = true,
                        error = false,
                        errorMessage = null
                    )
                }
                // Name and description come from the current state at send time, not from the
                // action.
                val data = TeamData(
                    name = state.value.name,
                    description = state.value.description
                )

                // The creator joins the new team as its admin.
                val result = postTeamUseCase.execute(data).mapCatching { teamId ->
                    postTeamMemberUseCase.execute(TeamMemberData(team_id = teamId, role = "admin")).getOrThrow()
                }

                // If the team call failed, mapCatching skips the member call. If the member call
                // throws, mapCatching turns that into a failed Result. Either way onFailure shows
                // the throwable's message.
                result
                    .onFailure { throwable ->
                        reduceState {
                            it.copy(
                                addTeamLoading = false,
                                addTeamButtonLoading = false,
                                error = true,
                                errorMessage = throwable.message
                            )
                        }
                    }
                    .onSuccess {
                        reduceState {
                            it.copy(
                                addTeamLoading = false,
                                addTeamButtonLoading = false,
                                error = false,
                                errorMessage = null,
                                navigateBack = true,
                            )
                        }
                    }
            } catch (e: CancellationException) {
                // Rethrowing lets cancellation propagate, so a cancelled request ends the
                // coroutine instead of showing an error.
                Log.e("qwerty", "Coroutine cancelled: ${e.message}")
                throw e
            } catch (e: Exception) {
                // Catches exceptions thrown outside the Result chain, such as by
                // postTeamUseCase.execute itself, and shows the same error state as a failed
                // Result.
                Log.e("qwerty", "Unexpected error: ${e.message}")
                reduceState {
                    it.copy(
                        addTeamLoading = false,
                        addTeamButtonLoading = false,
                        error = true,
                        errorMessage = e.message
                    )
                }
            }
        }
    }

    /**
     * buttonEnabled depends on the name alone: "" disables sending, while "a" or even " " enables
     * it.
     */
    private fun onUpdateName(name: String) {
        reduceState { it.copy(
            name = name,
            buttonEnabled = textValidation(name)
        ) }
    }

    /**
     * Description is free text and never changes buttonEnabled.
     */
    private fun onUpdateDescription(description: String) {
        reduceState { it.copy(
            description = description
        ) }
    }

    private fun textValidation(text: String): Boolean {
        return text.isNotEmpty()
    }
}
