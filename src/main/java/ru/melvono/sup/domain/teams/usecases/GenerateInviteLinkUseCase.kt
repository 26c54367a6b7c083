/*
 * Gets the team's invite token from the repository and, on success, builds a join link from it; a
 * repository failure passes through unchanged.
 */
package ru.melvono.sup.domain.teams.usecases

import ru.melvono.sup.data.repository.SUPRepo

class GenerateInviteLinkUseCase(private val repository: SUPRepo) {
    // baseUrl - адрес для приглашений
    suspend fun execute(teamId: Int, baseUrl: String = "https://teams.example/join"): Result<String> {
        val tokenResult = repository.generateOrGetTeamInviteToken(teamId)
        // The token follows a "?", so baseUrl should not already contain a query string.
        return tokenResult.map { token ->
            // Формируем ссылку с параметром query
            "$baseUrl?team_token=$token"
        }
    }
}
