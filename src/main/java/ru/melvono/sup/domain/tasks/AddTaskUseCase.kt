/*
 * Adds a task through the repository and returns its Result as is.
 */
package ru.melvono.sup.domain.tasks

import ru.melvono.sup.data.repository.SUPRepo

class AddTaskUseCase(
    private val supRepo: SUPRepo
) {
        suspend fun execute(newTaskData: NewTaskData): Result<TaskData> =
            supRepo.addTask(newTaskData)
}
