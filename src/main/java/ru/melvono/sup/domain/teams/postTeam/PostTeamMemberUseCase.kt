/*
 * Sends one team member's data to the repository and returns its Result.
 */
package ru.melvono.sup.domain.teams.postTeam

import ru.melvono.sup.data.repository.SUPRepo

class PostTeamMemberUseCase(private val SUPRepositoryImp: SUPRepo) {

    suspend fun execute(teamMemberData: TeamMemberData): Result<Unit> {
        val result = SUPRepositoryImp.postTeamMember(teamMemberData)
        // The fold rebuilds an equivalent Result, so a failure reaches the caller with the
        // repository's original exception.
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
