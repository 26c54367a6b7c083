/*
 * Inputs of the two-step sign-in screen: typing the email or the code, and sending each step.
 */
package ru.melvono.sup.ui.screen.signin

sealed interface SignInViewAction {
    data class UpdateEmail(val email: String) : SignInViewAction
    data class UpdateVerificationCode(val code: String) : SignInViewAction
    data object SendEmail : SignInViewAction
    data object SendCode : SignInViewAction
}
