/*
 * Submits team data through the repository and returns its nullable Int result.
 */
package ru.melvono.sup.domain.teams.postTeam

import ru.melvono.sup.data.repository.SUPRepo

class PostTeamUseCase(private val SUPRepositoryImp: SUPRepo) {

    suspend fun execute(teamData: TeamData): Result<Int?> {
        val result = SUPRepositoryImp.postTeam(teamData)
        // Both branches rewrap the value or exception unchanged, so a null success passes through
        // as is.
        return result.fold(
            onSuccess = {
                Result.success(it)
            },
            onFailure = {
                Result.failure(it)
            }
        )
    }
}
