/*
 * Forwards a task update to the repository unchanged and returns whatever Result the repository
 * produces.
 */
package ru.melvono.sup.domain.tasks

import ru.melvono.sup.data.repository.SUPRepo

class UpdateTaskUseCase(
    private val supRepo: SUPRepo
) {
    suspend fun execute(taskId: String, updateTaskData: UpdateTaskData): Result<TaskData> {
        return supRepo.updateTask(taskId, updateTaskData)
    }

}
