package ru.melvono.sup.data.repository

import android.util.Log
import io.github.jan.supabase.gotrue.auth
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.datetime.Clock
import ru.melvono.sup.domain.teams.TeamIdOnly
import ru.melvono.sup.domain.teams.TeamMemberIdOnly
import ru.melvono.sup.domain.teams.postTeam.TeamMemberData

/**
 * Team membership repository backed by the shared Supabase client.
 */
class SUPRepoImp() : SUPRepo {
    override suspend fun joinTeamByToken(token: String): Result<Unit> { //Присоединение к команде — вставка строки в таблицу участников.
        // Every exception below, including the "already a member" check, ends up as a failed
        // Result and is logged once in onFailure.
        return runCatching {
            Log.d("SupabaseTeamRepo", "Попытка присоединиться к команде по токену")
            // Получаем текущего пользователя
            val currentUserId = SupabaseClient.supabase.auth.currentUserOrNull()?.id
                ?: throw IllegalStateException("Пользователь не авторизован")

            // Находим команду по токену
            val team = SupabaseClient.supabase.from("teams")
                .select(Columns.ALL) {
                    filter { eq("invite_token", token) }
                    // One row at most reaches decodeSingleOrNull; an unknown token gives null and
                    // the call fails.
                    limit(1)
                }.decodeSingleOrNull<TeamIdOnly>()
                ?: throw IllegalArgumentException("Команда с таким токеном не найдена")
            Log.d("SupabaseTeamRepo", "Команда найдена: id = ${team.id}")

            // Проверяем, не состоит ли уже пользователь в этой команде
            val existing = SupabaseClient.supabase.from("team_members")
                .select(Columns.ALL) {
                    // Both conditions must match, so only this user's row in this team counts.
                    filter {
                        eq("team_id", team.id)
                        eq("user_id", currentUserId)
                    }
                    limit(1)
                }.decodeSingleOrNull<TeamMemberIdOnly>()

            // An existing member row fails the call instead of inserting a second one.
            if (existing != null) {
                throw IllegalStateException("Вы уже состоите в этой команде")
            }
            Log.d("SupabaseTeamRepo", "Пользователь ещё не состоит в команде, добавляем...")

            // Добавляем участника
            SupabaseClient.supabase.from("team_members").insert(
                TeamMemberData(
                    userId = currentUserId,
                    teamId = team.id,
                    role = "member",
                    joinedAt = Clock.System.now()
                )
            )
            Log.d("SupabaseTeamRepo", "Успешно присоединился к команде")
        }.onFailure { e ->
            Log.e("SupabaseTeamRepo", "Ошибка при присоединении к команде по токену: ${e.message}")
        }
    }

}
