/*
 * Rejects a blank user ID with a failed Result and never reaches the repository; otherwise it
 * forwards the team, the user and the role, which defaults to "member".
 */
package ru.melvono.sup.domain.teams.usecases

import ru.melvono.sup.data.repository.SUPRepo

class AddTeamMemberUseCase(private val repository: SUPRepo) {
    suspend fun execute(teamId: Int, userIdToAdd: String, role: String = "member"): Result<Unit> {
        if (userIdToAdd.isBlank()) {
            return Result.failure(IllegalArgumentException("ID пользователя не может быть пустым."))
        }
        return repository.addTeamMember(teamId, userIdToAdd, role)
    }
}
