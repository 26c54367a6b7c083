/*
 * Holds the add-team screen's form inputs, loading and error flags, the posted team data, and a
 * navigate-back flag.
 */
package ru.melvono.sup.ui.screen.addTeam

import ru.melvono.sup.domain.teams.postTeam.TeamData

data class AddTeamState(
    val addTeamLoading: Boolean,
    val addTeamButtonLoading: Boolean,
    val error: Boolean,
    val errorMessage: String?,
    val addTeamData: TeamData?,
    val name: String,
    val description: String,
    val buttonEnabled: Boolean,
    val navigateBack: Boolean
)
