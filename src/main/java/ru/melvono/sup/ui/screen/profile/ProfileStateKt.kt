/*
 * Idle starting state with no error and no entity, given to the view model.
 */
@file:JvmName("ProfileStateKt")

package ru.melvono.sup.ui.screen.profile

val InitialProfileState = ProfileState(
    profileButtonLoading = false,
    profileLoading = false,
    error = false,
    errorMessage = null,
    item = null,
)
