/*
 * Starting teams state with nothing loading, no error, no teams or selection and no navigation;
 * emptyTeamsError starts as false, not null.
 */
@file:JvmName("TeamsStateKt")

package ru.melvono.sup.ui.screen.teams

val InitialTeamsState = TeamsState(
    teamsLoading = false,
    teamsButtonLoading = false,
    error = false,
    errorMessage = null,
    emptyTeamsError = false,
    teams = emptyList(),
    teamsDetails = null,
    isNavigate = false
)
