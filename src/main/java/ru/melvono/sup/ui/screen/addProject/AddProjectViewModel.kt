/*
 * Turns add-project screen actions into new AddProjectState values. Text edits store the field and
 * recompute buttonEnabled from the name. Submitting runs in viewModelScope: it reads the session
 * user and the team chosen in the shared team view model, then posts through the use case. Each
 * way out clears both loading flags and sets either an error or navigateBack.
 */
package ru.melvono.sup.ui.screen.addProject

import android.util.Log

import androidx.lifecycle.viewModelScope

import io.github.jan.supabase.gotrue.auth

import kotlinx.coroutines.launch

import ru.melvono.sup.data.SharedTeamViewModel
import ru.melvono.sup.data.repository.SupabaseClient
import ru.melvono.sup.domain.projects.postProject.PostProjectUseCase
import ru.melvono.sup.domain.projects.postProject.ProjectData
import ru.melvono.sup.ui.base.BaseViewModel

class AddProjectViewModel(private val postProjectUseCase: PostProjectUseCase, private val sharedTeamViewModel:SharedTeamViewModel):
BaseViewModel<AddProjectState,AddProjectViewAction>(InitialAddProjectState) {
    override fun onAction(action: AddProjectViewAction) {
        when(action){
            is AddProjectViewAction.UpdateDescription -> onUpdateDescription(action.description)
            is AddProjectViewAction.UpdateName -> onUpdateName(action.name)
            is AddProjectViewAction.SendProject ->  onSendProject()
        }
    }

    /**
     * The loading flags go up and any old error is cleared before the network calls, so the screen
     * shows progress at once; every later branch drops both flags.
     */
    private fun onSendProject(){
        viewModelScope.launch {
            try {
                reduceState {
                    it.copy(
                        addProjectLoading = true,
                        addProjectButtonLoading = true,
                        error = false,
                        errorMessage = null
                    )
                }
                // The user id is looked up before the team check, so a failed session lookup lands
                // in the catch block even when no team is chosen.
                val userId = SupabaseClient.supabase.auth.retrieveUserForCurrentSession(updateSession = false).id
                // Name and description are read from state at this point, so edits made after it
                // are not included in the posted project.
                val newProject = ProjectData(
                    name =  state.value.name,
                    description = state.value.description,
                    created_by = userId
                )
                Log.d("qwerty", "addproject: $newProject")
                val teamId = sharedTeamViewModel.selectedTeamId.value
                // With no team selected, nothing is posted; the screen gets a fixed message and
                // stays open.
                if (teamId == null){
                    reduceState {
                        it.copy(
                            addProjectLoading = false,
                            addProjectButtonLoading = false,
                            error = true,
                            errorMessage = "Выберите команду"
                        )
                    }
                    return@launch
                }
                val result = postProjectUseCase.execute(newProject, teamId)
                Log.d("qwerty", "result: $result")
                // A failed Result carries its exception; that message, which may be null, becomes
                // errorMessage while error is set to true.
                if (result.isFailure) {
                    val error = result.exceptionOrNull()
                    reduceState {
                        it.copy(
                            addProjectLoading = false,
                            addProjectButtonLoading = false,
                            error = true,
                            errorMessage = error?.message
                        )
                    }
                    return@launch
                }
                // Only this success path sets navigateBack; nothing in this class sets it back to
                // false.
                reduceState {
                    it.copy(
                        addProjectLoading = false,
                        addProjectButtonLoading = false,
                        error = false,
                        errorMessage = null,
                        navigateBack = true
                    )
                }
            } catch (e: Exception){
                // Any exception thrown above, from the session lookup or the use case, ends here
                // and its message is shown.
                reduceState {
                    it.copy(
                        addProjectLoading = false,
                        addProjectButtonLoading = false,
                        error = true,
                        errorMessage = e.message
                    )
                }
            }
        }
    }

    private fun onUpdateName(name: String){
        reduceState { it.copy(name = name, buttonEnabled = textValidation(name)) }
    }

    private fun onUpdateDescription(description: String){
        // buttonEnabled is recomputed from the stored name, not the description, so an empty
        // description never disables the button; e.g. with name "A" it stays true.
        reduceState { it.copy(description = description, buttonEnabled = textValidation(it.name)) }
    }
    /**
     * Any non-empty string passes, including whitespace only. buttonEnabled follows the name
     * alone.
     */
    private fun textValidation(text: String) = text.isNotEmpty()
}
