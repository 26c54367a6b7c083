/*
 * Deletes a task by id through the repository, passing its Result back unchanged.
 */
package ru.melvono.sup.domain.tasks

import ru.melvono.sup.data.repository.SUPRepo

class DeleteTaskUseCase(
    private val supRepo: SUPRepo
) {
    suspend fun execute(taskId: String): Result<Unit> =
        supRepo.deleteTask(taskId)
}
