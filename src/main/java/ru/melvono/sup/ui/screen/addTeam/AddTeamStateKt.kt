/*
 * Defines the starting add-team state: empty name and description, every flag false, and no error
 * or team data.
 */
@file:JvmName("AddTeamStateKt")

package ru.melvono.sup.ui.screen.addTeam

val InitialAddTeamState = AddTeamState(
    addTeamLoading = false,
    addTeamButtonLoading = false,
    error = false,
    errorMessage = null,
    addTeamData = null,
    name = "",
    description = "",
    buttonEnabled = false,
    navigateBack = false
)
