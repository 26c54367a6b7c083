/*
 * Immutable sign-in screen state: the entered text plus loading, visibility and navigation flags.
 */
package ru.melvono.sup.ui.screen.signin

data class SignInState(
    val signInLoading: Boolean,
    val login: String,
    val code: String,
    val showVerificationCodeInput: Boolean,
    val buttonEnabled: Boolean,
    val navToHomepage: Boolean
)
