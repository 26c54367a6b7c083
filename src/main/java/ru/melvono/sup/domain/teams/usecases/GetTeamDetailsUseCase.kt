/*
 * Loads a team and then its members with profiles, and returns both as one pair; the members
 * request runs only after the team has loaded.
 */
package ru.melvono.sup.domain.teams.usecases

import ru.melvono.sup.data.repository.SUPRepo
import ru.melvono.sup.domain.teams.TeamMemberWithProfile
import ru.melvono.sup.domain.teams.postTeam.TeamData

class GetTeamDetailsUseCase(private val repository: SUPRepo) {
    // Объединяем логику получения команды и ее участников
    suspend fun execute(teamId: Int): Result<Pair<TeamData, List<TeamMemberWithProfile>>> {
        return try {
            val teamResult = repository.getTeamById(teamId)
            // getOrThrow turns a failed Result into an exception, so the catch below returns it as
            // the failure; the first failure ends the sequence.
            val team = teamResult.getOrThrow() // Выбросит исключение, если результат failure

            val membersResult = repository.getTeamMembersWithProfiles(teamId)
            val members = membersResult.getOrThrow()

            Result.success(Pair(team, members))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
