/*
 * Sign-out logic: SignOut shows loading, runs the use case, wipes both stored tokens whatever the
 * outcome, clears loading, then emits the result once on a channel for the screen to act on.
 */
package ru.melvono.sup.ui.screen.about

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.melvono.sup.data.KeyValueStorage
import ru.melvono.sup.domain.results.ResultProfile
import ru.melvono.sup.domain.singout.SignOutUseCase
import ru.melvono.sup.ui.base.BaseViewModel

class AboutViewModel(
    private val signOutUseCase: SignOutUseCase,
    private val storage: KeyValueStorage
) : BaseViewModel<AboutState, AboutViewAction>(InitialAboutState) {

    /**
     * A buffered Channel read as a Flow hands each result to one collector, once. It holds the
     * result if the screen is not collecting at send time, where a state value would be replayed
     * on every recomposition.
     */
    private val _loggedOutResult = Channel<ResultProfile<Unit>>(Channel.BUFFERED)
    val loggedOutResult: Flow<ResultProfile<Unit>> = _loggedOutResult.receiveAsFlow()

    override fun onAction(action: AboutViewAction) {
        when (action) {
            AboutViewAction.SignOut -> viewModelScope.launch {
                reduceState { it.copy(aboutLoading = true) }
                val result = signOutUseCase.execute()
                // The screen opens sign-in after either result, so the stored tokens go in both cases.
                storage.accessToken = null
                storage.refreshToken = null
                reduceState { it.copy(aboutLoading = false) }
                _loggedOutResult.send(result)
            }
        }
    }
}
