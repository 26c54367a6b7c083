package ru.melvono.sup.data.repository

import android.util.Log
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.datetime.Clock
import ru.melvono.sup.domain.teams.UsernameAndIdOnly
import ru.melvono.sup.domain.teams.postTeam.TeamMemberData

class SUPRepoImp : SUPRepo {

    // Looks up the user profile, checks existing membership and inserts the team member row.
    override suspend fun addTeamMember(teamId: Int, usernameToAdd: String, role: String): Result<Unit> {
        // Every failure, including the not-found and already-member exceptions thrown below, ends
        // in Result.failure instead of reaching the caller.
        return try {
            Log.d("SupabaseTeamRepo", "Attempting to add member $usernameToAdd to team $teamId with role $role")

            // 1. Найти профиль пользователя
            val userProfile = SupabaseClient.supabase.from("profiles")
                .select(columns = Columns.ALL) {
                    filter {
                        // If several profiles share this username, only the first returned row is
                        // used.
                        eq("username", usernameToAdd)
                    }
                }
                .decodeList<UsernameAndIdOnly>()
                .firstOrNull()

            Log.d("SupabaseTeamRepo", "Профиль приходит таков: $userProfile")

            // An empty result means no profile has this username.
            if (userProfile == null) {
                throw IllegalArgumentException("Пользователь с username '$usernameToAdd' не найден.")
            }

            Log.d("SupabaseTeamRepo", "User profile for $usernameToAdd found.")


            // 2. Проверить, не является ли пользователь уже участником команды
            val existingMember = SupabaseClient.supabase.from("team_members")
                .select(columns = Columns.ALL) {
                    filter {
                        eq("team_id", teamId)
                        eq("user_id", userProfile.id)
                    }
                    // Only whether a membership row exists matters here, so one row is enough.
                    limit(1)
                }
                .decodeList<UsernameAndIdOnly>()
                .firstOrNull()

            if (existingMember != null) {
                throw IllegalStateException("Пользователь уже является участником этой команды.")
            }
            Log.d("SupabaseTeamRepo", "User $usernameToAdd is not yet a member of team $teamId.")

            // 3. Добавить участника в команду
            val newTeamMemberData = TeamMemberData(
                userId = userProfile.id,
                teamId = teamId,
                role = role,
                joinedAt = Clock.System.now() // Устанавливаем время присоединения
            )

            // Reached only after the profile was found and no row links this user to this team.
            SupabaseClient.supabase.from("team_members").insert(newTeamMemberData)
            Log.d("SupabaseTeamRepo", "Successfully added member $usernameToAdd to team $teamId")
            Result.success(Unit)
        } catch (e: Throwable) {
            Log.e("SupabaseTeamRepo", "Error adding member $usernameToAdd to team $teamId: ${e.message}")
            Result.failure(e)
        }
    }
}
