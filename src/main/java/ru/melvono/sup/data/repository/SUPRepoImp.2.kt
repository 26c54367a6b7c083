package ru.melvono.sup.data.repository

import android.util.Log
import io.github.jan.supabase.gotrue.auth
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import ru.melvono.sup.data.SharedTeamViewModel
import ru.melvono.sup.domain.profile.postProfile.ProfileRequest
import ru.melvono.sup.domain.projects.postProject.ProjectData
import ru.melvono.sup.domain.projects.postProject.ProjectTeamWithProject

class SUPRepoImp(
    private val sharedTeamViewModel: SharedTeamViewModel,
): SUPRepo {

    // Обновляет данные профиля пользователя (имя и никнейм) в Supabase Auth и таблице profiles.
    override suspend fun postProfile(profileRequest: ProfileRequest) {
        try {
            val auth = SupabaseClient.supabase.auth // Получаем клиент аутентификации Supabase
            // The profiles row is matched by this id, so the table update only changes the current
            // user's row.
            val userId =
                auth.retrieveUserForCurrentSession(updateSession = false).id // Получаем ID текущего пользователя

            // Обновляем профиль в Supabase Auth
            auth.updateUser {
                // Auth data is changed before the profiles table, so if the table update fails,
                // the new auth data stays and the error still propagates.
                data = postProfileUserUpdate(profileRequest = profileRequest)
            }

            // Обновляем данные в таблице Supabase 'profiles'
            SupabaseClient.supabase.from("profiles").update(
                {
                    set("username", profileRequest.username)
                }
            ) {
                filter {
                    eq("id", userId) // Фильтруем по ID пользователя
                }
            }

            Log.d("qwerty", "Name: ${profileRequest.name}, Surname: ${profileRequest.surname}, Surname: ${profileRequest.username}")
        } catch (e: Exception) {
            Log.e("qwerty", "Error postProfile profile: ${e.message}")
            // Unlike the other methods, which return a Result, this one rethrows, so callers must
            // catch the failure themselves.
            throw e // Пробрасываем ошибку выше
        }
    }

    // Загружает список проектов выбранной команды.
    override suspend fun getProjects(): Result<List<ProjectData>> = runCatching {
        val auth = SupabaseClient.supabase.auth // Получаем клиент аутентификации
        val userId = auth.retrieveUserForCurrentSession(updateSession = false).id // Получаем ID текущего пользователя
        // The `!!` throws when no team is selected; runCatching turns that into a failed Result
        // before any query is sent.
        val selectedTeamId = sharedTeamViewModel.selectedTeamId.value!! // Получаем ID выбранной команды

        // Выполняем запрос к таблице 'project_teams', используя JOIN с таблицей 'projects'
        SupabaseClient.supabase
            .from("project_teams") // Указываем имя таблицы связей проект-команда
            .select(
                columns = Columns.raw(
                    """
                        project_id,
                        projects (
                            id,
                            name,
                            description,
                            created_by,
                            created_at
                        )
                    """.trimIndent()
                ) // Используем сырой SQL для указания колонок и JOIN
            ) {
                filter {
                    eq("team_id", selectedTeamId) // Фильтруем по ID выбранной команды
                }
            }
            .decodeList<ProjectTeamWithProject>() // Декодируем результат в список объектов ProjectTeamWithProject
            .also {
                // Profile fields are logged in postProfile and whole project data here and in
                // updateProject.
                Log.d("qwerty", "getProjects: результаты: $it") // Логируем сырые данные для отладки
            }
            .map { it.projects } // Маппим список ProjectTeamWithProject в список ProjectData
    }

    // Обновляет данные существующего проекта в Supabase.
    override suspend fun updateProject(project: ProjectData): Result<Unit> = runCatching {
        // A null id fails the Result here, so the update is never sent without its id filter.
        val projectId = project.id ?: throw IllegalArgumentException("Project ID cannot be null for update") // Получаем ID проекта
        Log.d("qwerty", "updateProject: Attempting to update project ID: $projectId with data: $project") // Логируем попытку

        // Выполняем запрос на обновление в таблице 'projects'
        SupabaseClient.supabase.from("projects").update(
            {
                set("name", project.name) // Устанавливаем новое имя
                set("description", project.description) // Устанавливаем новое описание
            }
        ) {
            filter {
                eq("id", projectId) // Фильтруем по ID проекта, который нужно обновить
            }
        }
        Log.d("qwerty", "updateProject: Successfully updated project ID: $projectId") // Логируем успех
        // Используем Unit, так как нам не нужно возвращать обновленный объект
    }.onFailure {
        Log.e("qwerty", "Error updateProject for ID ${project.id}: ${it.message}") // Логируем ошибку при неудаче
    }
}
