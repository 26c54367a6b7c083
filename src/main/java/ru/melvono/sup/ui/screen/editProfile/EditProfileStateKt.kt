/*
 * Starting form state: nothing loading, no error, empty text fields, button disabled and nothing
 * saved yet.
 */
@file:JvmName("EditProfileStateKt")

package ru.melvono.sup.ui.screen.editProfile

val InitialEditProfileState = EditProfileState(
    profileButtonLoading = false,
    profileLoading = false,
    error = false,
    errorMessage = null,
    name = "",
    surname = "",
    username = "",
    buttonEnabled = false,
    saved = false
)
