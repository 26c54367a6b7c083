/*
 * Forwards the team and user IDs to the repository's removal and returns its Result unchanged,
 * with no input check.
 */
package ru.melvono.sup.domain.teams.usecases

import ru.melvono.sup.data.repository.SUPRepo

class RemoveTeamMemberUseCase(private val repository: SUPRepo) {
    suspend fun execute(teamId: Int, userIdToRemove: String): Result<Unit> {
        return repository.removeTeamMember(teamId, userIdToRemove)
    }
}
