/*
 * User events for the add-team screen: editing the name or description, and submitting the team.
 */
package ru.melvono.sup.ui.screen.addTeam

sealed interface AddTeamViewAction {
    data class UpdateName(val name: String): AddTeamViewAction
    data class UpdateDescription(val description: String): AddTeamViewAction
    data object SendTeam: AddTeamViewAction
}
