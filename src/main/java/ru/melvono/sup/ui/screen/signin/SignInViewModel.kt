/*
 * Runs two-step sign-in. SendEmail submits the login, and only a ResultAuth.UserAuth result
 * switches the screen to code entry. SendCode submits the code with the login, and a
 * ReceivedSession result sets navToHomepage. Each step toggles loading around its call, then sends
 * the raw result once on codeResult.
 */
package ru.melvono.sup.ui.screen.signin

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.melvono.sup.domain.results.ResultAuth
import ru.melvono.sup.domain.session.SessionUseCase
import ru.melvono.sup.domain.signin.SignInUseCase
import ru.melvono.sup.ui.base.BaseViewModel

class SignInViewModel(
    private val signInUseCase: SignInUseCase,
    private val sessionUseCase: SessionUseCase
) : BaseViewModel<SignInState, SignInViewAction>(InitialSignInState) {

    private val _codeResult = Channel<ResultAuth<Unit>>(Channel.BUFFERED)
    val codeResult: Flow<ResultAuth<Unit>> = _codeResult.receiveAsFlow()

    override fun onAction(action: SignInViewAction) {
        when (action) {
            is SignInViewAction.UpdateEmail ->
                reduceState { it.copy(login = action.email, buttonEnabled = action.email.isNotBlank()) }
            is SignInViewAction.UpdateVerificationCode ->
                reduceState { it.copy(code = action.code, buttonEnabled = action.code.isNotBlank()) }
            SignInViewAction.SendEmail -> viewModelScope.launch {
                reduceState { it.copy(signInLoading = true) }
                val result = signInUseCase.execute(state.value.login)
                val sent = result is ResultAuth.UserAuth
                reduceState {
                    // After a successful send the button turns off until the code field gets text;
                    // on any other result it stays on, so the email can be sent again.
                    it.copy(signInLoading = false, showVerificationCodeInput = sent, buttonEnabled = !sent)
                }
                _codeResult.send(result)
            }
            SignInViewAction.SendCode -> viewModelScope.launch {
                reduceState { it.copy(signInLoading = true) }
                val result = sessionUseCase.execute(state.value.code, state.value.login)
                // Any other result leaves showVerificationCodeInput as it was, so the code can be
                // retried.
                reduceState { it.copy(signInLoading = false, navToHomepage = result is ResultAuth.ReceivedSession) }
                _codeResult.send(result)
            }
        }
    }
}
