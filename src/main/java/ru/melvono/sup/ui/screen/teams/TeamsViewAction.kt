/*
 * Closed set of teams screen actions: a reload request, or selecting a given team.
 */
package ru.melvono.sup.ui.screen.teams

import ru.melvono.sup.domain.teams.postTeam.TeamData

sealed interface TeamsViewAction {
    data object ReloadClicked : TeamsViewAction
    data class TeamClicked(val team: TeamData) : TeamsViewAction
}
