package ru.melvono.sup.data.repository

import android.util.Log
import io.github.jan.supabase.gotrue.auth
import io.github.jan.supabase.postgrest.from
import kotlinx.datetime.Clock
import ru.melvono.sup.domain.teams.postTeam.TeamData
import ru.melvono.sup.domain.teams.postTeam.TeamMemberData

class SUPRepoImp (

) : SUPRepo {
    /**
     * The owner id comes from the current session, not from teamData; only name and description
     * are copied. A missing session or a failed insert becomes Result.failure, and success can
     * still carry a null id.
     */
    override suspend fun postTeam(teamData: TeamData): Result<Int?> = try {
        //region Создание команды

        // Извлекаем сессию
        val session = SupabaseClient.supabase.auth.currentSessionOrNull() ?: throw RuntimeException("No session") // Если сессии нет, то ошибка

        // Извлекаем данные пользователя
        val user = session.user

        // Создадим контейнер
        val teamToInsert = TeamData(
            name = teamData.name,
            description = teamData.description,
            user_id = user?.id,
            updated_at = Clock.System.now()
        )

        // Отправка в БД
        val response = SupabaseClient.supabase
            .from("teams")
            .insert(listOf(teamToInsert)) {
                // select() asks for the inserted row back; without it no rows are returned,
                // decoding yields an empty list and teamId ends up null.
                select()
            }
            .decodeList<TeamData>()
            .firstOrNull()

        Log.d("qwerty", "postTeam: Запрос: $response")
        val teamId = response?.id
        Log.d("qwerty", "postTeam: Id созданной команды: $teamId")
        //endregion
        Log.d("qwerty", "postTeam: Создание команды: ${Result.success(teamId)}")
        Result.success(teamId)
    } catch (e: Throwable) {
        Log.e("qwerty", "postTeam: Error creating team: ${e.message}")
        Result.failure(e)
    }


    /**
     * Only team_id and role are taken from teamMemberData; user_id comes from the session, so the
     * row is for the signed-in user.
     */
    override suspend fun postTeamMember(teamMemberData: TeamMemberData): Result<Unit> =
        try {
            //region Создание записи в таблице team_members
            // Извлекаем сессию
            val session = SupabaseClient.supabase.auth.currentSessionOrNull() ?: throw RuntimeException("No session") // Если сессии нет, то ошибка

            // Извлекаем данные пользователя
            val user = session.user
            //Сборка записи
            val teamMember = TeamMemberData(
                user_id = user?.id,
                team_id = teamMemberData.team_id, // Значение из параметров
                role = teamMemberData.role,
                updated_at = Clock.System.now()
            )

            Log.d("qwerty", "postTeamMember: teamMember: $teamMember")

            //Отправка в БД
            val log = SupabaseClient.supabase
                .from("team_members")
                .insert(listOf(teamMember))
            //endregion

            Log.d("qwerty", "postTeamMember: Добавление участников команды: $log")

            Log.d("qwerty", "postTeamMember: Добавление участников команды: ${Result.success(Unit)}")
            Result.success(Unit)
        } catch (e: Throwable) {
            Log.e("qwerty", "Error creating team: ${e.message}")
            Result.failure(e)
        }
}
