/*
 * Deletes a project by passing its id to the repository and returning that Result unchanged.
 */
package ru.melvono.sup.domain.projects.deleteProject

import ru.melvono.sup.data.repository.SUPRepo

class DeleteProjectUseCase(private val repository: SUPRepo) {
    suspend fun execute(projectId: Int): Result<Unit> = repository.deleteProject(projectId)
}
