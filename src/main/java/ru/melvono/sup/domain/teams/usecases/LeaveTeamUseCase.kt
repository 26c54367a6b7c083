/*
 * Forwards the team ID and the given user ID to the repository's leave operation and returns its
 * Result.
 */
package ru.melvono.sup.domain.teams.usecases

import ru.melvono.sup.data.repository.SUPRepo

class LeaveTeamUseCase(private val repository: SUPRepo) {
    // currentUserId - ID пользователя, который хочет выйти
    suspend fun execute(teamId: Int, currentUserId: String): Result<Unit> {
        return repository.leaveTeam(teamId, currentUserId)
    }
}
