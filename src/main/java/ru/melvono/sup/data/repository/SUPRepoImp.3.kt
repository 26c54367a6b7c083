package ru.melvono.sup.data.repository

import android.util.Log
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.gotrue.auth
import ru.melvono.sup.domain.projectDetails.getProjectDetailsResponce.ProjectDetailsData
import ru.melvono.sup.domain.projects.postProject.ProjectData
import ru.melvono.sup.domain.projects.postProject.ProjectTeamData

class SUPRepoImp : SUPRepo {

    override suspend fun getProjectsDetails(id: String): ProjectDetailsData {
        Log.w("qwerty", "getProjectsDetails is not fully implemented yet.")
        // Always throws; callers get an exception, not a Result.
        throw NotImplementedError("getProjectsDetails is not implemented")
    }

    /**
     * Any throw below, including a missing team or ID, is caught and returned as a failed Result,
     * then logged in onFailure.
     */
    override suspend fun postProject(projectData: ProjectData, teamId: Int?): Result<Unit> = runCatching {
        val currentUser = SupabaseClient.supabase.auth.retrieveUserForCurrentSession(updateSession = false)
        val userId = currentUser.id

            // Проверяем teamId  он обязателен
            if (teamId == null) {
                // Checked before any insert, so a null team writes nothing.
                throw IllegalArgumentException("Cannot create project without a team ID.")
            }

            // Готовим данные проекта
            // Присваиваем ID текущего пользователя владельцем проекта
            val projectDataWithUser = projectData.copy(userId = userId)

            // Вставляем проект и получаем его ID
            val insertedProject = SupabaseClient.supabase.from("projects")
                .insert(listOf(projectDataWithUser)) {// Вставляем список с одним элементом
                    // Without select() the insert returns no rows, so the generated ID could not
                    // be read.
                    select() // Запрашиваем вставленные данные, чтобы получить ID
                }
                .decodeList<ProjectData>() // Декодируем ответ
                .first() // Берем первый вставленный проект

            Log.d("qwerty", "postProject: Inserted project: $insertedProject")

            // If no ID comes back, the project row is already inserted but never linked to a team.
            val insertedProjectId = insertedProject.id // Получаем ID проекта
                ?: throw IllegalStateException("Inserted project ID is null") // Ошибка, если ID не пришел

            // --- Связываем проект с командой ---
            SupabaseClient.supabase.from("project_teams")
                .insert(
                    listOf(
                        ProjectTeamData(
                            projectId = insertedProjectId, // ID проекта из предыдущего шага
                            teamId = teamId // ID команды, полученный как аргумент
                        )
                    )
                )
                        // Здесь не нужно select(), если нам не важен результат вставки в project_teams

            Log.d("qwerty", "postProject: Linked project ID ${insertedProjectId} to team ID ${teamId}")
            Unit // Возвращаем Unit при успехе
        }
        .onFailure {
            Log.e("qwerty", "Error postProject: ${it.message}")
        }

}
