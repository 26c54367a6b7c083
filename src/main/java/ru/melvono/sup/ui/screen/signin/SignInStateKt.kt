/*
 * Starting sign-in state, with an empty login and code and every flag set to false.
 */
@file:JvmName("SignInStateKt")

package ru.melvono.sup.ui.screen.signin

val InitialSignInState = SignInState(
    signInLoading = false,
    login = "",
    code = "",
    showVerificationCodeInput = false,
    buttonEnabled = false,
    navToHomepage = false
)
