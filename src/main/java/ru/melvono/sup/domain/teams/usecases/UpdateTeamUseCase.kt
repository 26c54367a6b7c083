package ru.melvono.sup.domain.teams.usecases

import ru.melvono.sup.data.repository.SUPRepo
import ru.melvono.sup.domain.teams.postTeam.TeamData

class UpdateTeamUseCase(private val repository: SUPRepo) {
    suspend fun execute(teamData: TeamData): Result<Unit> {
        return repository.updateTeam(teamData)
    }
}
