package ru.melvono.sup.data.repository

import android.util.Log
import io.github.jan.supabase.gotrue.auth
import io.github.jan.supabase.postgrest.from
import ru.melvono.sup.domain.teams.postTeam.TeamData
import ru.melvono.sup.domain.teams.postTeam.TeamMemberData

class SUPRepoImp : SUPRepo {

    /** Загружает список команд текущего пользователя */
    override suspend fun getTeams(): Result<List<TeamData>> = runCatching {
        /*Получаем текущего пользователя с именно его id*/
        val currentUser = SupabaseClient.supabase.auth.retrieveUserForCurrentSession()
        val userId = currentUser.id

        /* 1. Берём строки из team_members где user_id из team_members = id current user*/
        val teamMembers = SupabaseClient.supabase
            .from("team_members").select    /*Здесь мы обращаемся к таблице team_members*/
            {
                filter { eq("user_id", userId) }
            }
            .decodeList<TeamMemberData>()
        Log.d(
            "qwerty",
            "getTeams: список team_id, где участвует пользователь: $teamMembers"
        )

        // 2. Берём team_id
        val teamIds = teamMembers.map { it.team_id }
        Log.d(
            "qwerty",
            "getTeams: map список teamIds, где участвует пользователь: $teamIds"
        )
        // A user with no team_members rows gets an empty list, and the teams table is never
        // queried.
        if (teamIds.isEmpty()) return@runCatching emptyList()

        // 3. Берём те строки таблицы teams, у которых id in (...)
        val teams = SupabaseClient.supabase
            .from("teams").select {
                filter {
                    // A team row matches if its id equals any collected team_id. Repeated ids only
                    // repeat a condition, so each team comes back once.
                    or {
                        // Пустые team_id в фильтр не попадают
                        teamIds.forEach { teamId ->
                            teamId?.let { eq("id", it) }
                        }
                    }
                }
            }
            .decodeList<TeamData>()
        Log.d(
            "qwerty",
            "getTeams: команды по ID: $teams"
        )

        teams
    }
}
