/*
 * Rejects a blank invite token with a failed Result before any repository call; otherwise it
 * returns the repository's Result as it is.
 */
package ru.melvono.sup.domain.teams.usecases

import ru.melvono.sup.data.repository.SUPRepo

class JoinTeamByTokenUseCase(private val repository: SUPRepo) {
    suspend fun execute(token: String): Result<Unit> {
        if (token.isBlank()) {
            return Result.failure(IllegalArgumentException("Токен не может быть пустым"))
        }
        return repository.joinTeamByToken(token)
    }
}
