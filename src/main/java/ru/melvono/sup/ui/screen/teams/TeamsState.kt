/*
 * Immutable teams screen state that combines loading and error flags, the loaded teams, an
 * optional selected team and a navigation flag.
 */
package ru.melvono.sup.ui.screen.teams

import ru.melvono.sup.domain.teams.postTeam.TeamData

data class TeamsState(
    val teamsLoading: Boolean,
    val teamsButtonLoading: Boolean,
    val error: Boolean,
    val errorMessage: String?,
    val emptyTeamsError: Boolean?,
    val teams: List<TeamData>,
    val teamsDetails: TeamData?,
    val isNavigate: Boolean
)
