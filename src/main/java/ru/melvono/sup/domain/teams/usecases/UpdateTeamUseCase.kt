/*
 * Gates a team update on its name: an empty or whitespace-only name gives a failed Result holding
 * IllegalArgumentException, and any other name goes on to the repository, whose Result is returned
 * unchanged.
 */
package ru.melvono.sup.domain.teams.usecases

import ru.melvono.sup.data.repository.SUPRepo
import ru.melvono.sup.domain.teams.postTeam.TeamData

class UpdateTeamUseCase(private val repository: SUPRepo) {
    suspend fun execute(teamData: TeamData): Result<Unit> {
        // A blank name fails here without calling the repository.
        if (teamData.name.isBlank()) {
            return Result.failure(IllegalArgumentException("Название команды не может быть пустым."))
        }
        return repository.updateTeam(teamData)
    }
}
