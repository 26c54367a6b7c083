/*
 * Fetches a team's tasks from the repository by team id, returning the repository's Result
 * directly.
 */
package ru.melvono.sup.domain.tasks

import ru.melvono.sup.data.repository.SUPRepo

class GetTasksForTeamUseCase(
    private val supRepo: SUPRepo
) {
    suspend fun execute(teamId: Int): Result<List<TaskData>> =
        supRepo.getTasksForTeam(teamId)
}
