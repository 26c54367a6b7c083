/*
 * Drives the edit-profile form: the screen passes actions to onAction, which routes each to a
 * handler that replaces the state through reduceState. Field updates store the new text and
 * recompute buttonEnabled, while sending builds a ProfileRequest from the stored fields and calls
 * the use case in viewModelScope. During the call profileLoading is true, and afterwards either
 * saved or error is set.
 */
package ru.melvono.sup.ui.screen.editProfile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.melvono.sup.domain.profile.postProfile.PostProfileUseCase
import ru.melvono.sup.domain.profile.postProfile.ProfileRequest
import ru.melvono.sup.ui.base.BaseViewModel

class EditProfileViewModel(
    private val postProfileUseCase: PostProfileUseCase
) : BaseViewModel<EditProfileState, EditProfileViewAction>(InitialEditProfileState) {

    override fun onAction(action: EditProfileViewAction) {
        when (action) {
            EditProfileViewAction.SendProfile -> onSendProfile()
            is EditProfileViewAction.UpdateName -> onUpdateName(action.name)
            is EditProfileViewAction.UpdateSurname -> onUpdateSurname(action.surname)
            is EditProfileViewAction.UpdateUsername -> onUpdateUsername(action.username)
        }
    }

    private fun onSendProfile() {
        viewModelScope.launch {
            // The fields are read before the request is made, so edits made while it runs are not
            // sent.
            val name = state.value.name
            val surname = state.value.surname
            val username = state.value.username

            val profileRequest = ProfileRequest(
                name,
                surname,
                username
            )
            // Clearing error and errorMessage here hides any message left by an earlier failed
            // attempt.
            reduceState { it.copy(profileLoading = true, error = false, errorMessage = null) }
            try {
                postProfileUseCase.execute(profileRequest)
                reduceState { it.copy(profileLoading = false, saved = true) }
            } catch (e: Exception) {
                // A failed save keeps the form open and shows the error.
                reduceState { it.copy(profileLoading = false, error = true, errorMessage = e.message) }
            }
        }
    }

    private fun onUpdateName(name: String) {
        // buttonEnabled needs all three fields filled.
        reduceState {
            // Only the name comes from the argument, while surname and username come from the
            // current state, so name "Ann" with an empty surname gives false.
            it.copy(
                name = name,
                buttonEnabled = name.textValidation() && it.surname.textValidation() && it.username.textValidation()
            )
        }
    }

    private fun onUpdateSurname(surname: String) {
        reduceState {
            it.copy(
                surname = surname,
                buttonEnabled = it.name.textValidation() && surname.textValidation() && it.username.textValidation()
            )
        }
    }

    private fun onUpdateUsername(username: String) {
        reduceState {
            it.copy(
                username = username,
                buttonEnabled = it.name.textValidation() && it.surname.textValidation() && username.textValidation()
            )
        }
    }

    /**
     * Any non-empty text passes, including a single space.
     */
    fun String.textValidation(): Boolean {
        return isNotEmpty()
    }
}
