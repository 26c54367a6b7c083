/*
 * Loads the profile through the use case and publishes each step as a new ProfileState via
 * reduceState. A load runs once at construction and again on each LoadProfile action, first
 * setting both loading flags, then clearing them with either the entity or the error.
 */
package ru.melvono.sup.ui.screen.profile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import ru.melvono.sup.data.database.profile.ProfileDao
import ru.melvono.sup.domain.profile.getProfileResponse.GetProfileUseCase
import ru.melvono.sup.ui.base.BaseViewModel

class ProfileViewModel(
    private val getProfileUseCase: GetProfileUseCase,
    private val profileDao: ProfileDao,
) : BaseViewModel<ProfileState, ProfileViewAction>(initialState = InitialProfileState) {

    init {
        // Starts the first load as soon as the view model is created, so the screen needs no
        // action to begin.
        onLoadProfile()
    }

    override fun onAction(action: ProfileViewAction) {
        when (action) {
            ProfileViewAction.LoadProfile -> onLoadProfile()
        }
    }

    private fun onLoadProfile() {
        viewModelScope.launch {
            // Drops the previous entity and error before the call, so a reload shows only the
            // loading state.
            reduceState { it.copy(profileButtonLoading = true, profileLoading = true, error = false, errorMessage = null, item = null) }
            val loadedData = getProfileUseCase.execute()
            // Either outcome turns both loading flags off; a failure keeps its exception message,
            // which may be null.
            loadedData.fold(
                onSuccess = { data ->
                    reduceState {
                        it.copy(
                            profileButtonLoading = false,
                            profileLoading = false,
                            error = false,
                            errorMessage = null,
                            item = data,
                        )
                    }
                },
                onFailure = { e ->
                    reduceState {
                        it.copy(
                            profileButtonLoading = false,
                            profileLoading = false,
                            error = true,
                            errorMessage = e.message,
                            item = null,
                        )
                    }
                },
            )
        }

    }
}
