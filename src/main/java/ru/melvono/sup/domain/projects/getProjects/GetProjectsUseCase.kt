/*
 * Fetches all projects from the repository and logs either the list or the error.
 */
package ru.melvono.sup.domain.projects.getProjects

import android.util.Log
import ru.melvono.sup.data.repository.SUPRepo
import ru.melvono.sup.domain.projects.postProject.ProjectData

class GetProjectsUseCase(private val SUPRepositoryImp: SUPRepo) {
    suspend fun execute(): Result<List<ProjectData>> {
        // Both callbacks only log and hand back the same Result, so any failure still reaches the
        // caller.
        return SUPRepositoryImp.getProjects()
            .onSuccess {
                Log.d("qwerty", "$it")
            }
            .onFailure {
                Log.e("qwerty", "$it")

            }
    }
}
