/*
 * Passes the team ID straight to the repository and returns its Result unchanged.
 */
package ru.melvono.sup.domain.teams.usecases

import ru.melvono.sup.data.repository.SUPRepo

class DeleteTeamUseCase(private val repository: SUPRepo) {
    suspend fun execute(teamId: Int): Result<Unit> {
        return repository.deleteTeam(teamId)
    }
}
