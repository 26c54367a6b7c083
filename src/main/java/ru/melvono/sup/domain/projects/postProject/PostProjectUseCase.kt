/*
 * Creates a project by forwarding its data and an optional team id to the repository.
 */
package ru.melvono.sup.domain.projects.postProject

import ru.melvono.sup.data.repository.SUPRepo

class PostProjectUseCase(private val repository: SUPRepo) {
    suspend fun execute(projectData: ProjectData, teamId: Int?): Result<Unit> = repository.postProject(projectData, teamId)
}
