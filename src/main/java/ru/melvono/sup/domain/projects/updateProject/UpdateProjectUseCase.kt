/*
 * Updates a project by handing it straight to the repository and returning the repository's Result
 * unchanged.
 */
package ru.melvono.sup.domain.projects.updateProject

import ru.melvono.sup.data.repository.SUPRepo
import ru.melvono.sup.domain.projects.postProject.ProjectData

class UpdateProjectUseCase(
    private val repository: SUPRepo
) {
    suspend fun execute(project: ProjectData): Result<Unit> =
        repository.updateProject(project)
}
