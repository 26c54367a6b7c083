package ru.melvono.sup.data.repository

import android.util.Log
import io.github.jan.supabase.postgrest.from
import kotlinx.datetime.Clock
import ru.melvono.sup.domain.teams.postTeam.TeamData

class SUPRepoImp : SUPRepo {

    override suspend fun updateTeam(teamData: TeamData): Result<Unit> {
        return runCatching {
            // runCatching catches this throw, so a missing id returns a failure without sending
            // any request.
            val teamId = teamData.id ?: throw IllegalArgumentException("Team ID cannot be null for update.")
            Log.d("SupabaseTeamRepo", "Updating team ID $teamId with name: ${teamData.name}, desc: ${teamData.description}")
            SupabaseClient.supabase.from("teams").update(
                {
                    set("name", teamData.name)
                    // A null description leaves the stored value unchanged instead of clearing it.
                    teamData.description?.let { set("description", it) }
                    set("updated_at", Clock.System.now())
                }
            ) {
                filter { eq("id", teamId) }
            }
            Unit
        }.onFailure { error ->
            Log.e("SupabaseTeamRepo", "Error updating team: ${error.message}")
        }
    }

    override suspend fun deleteTeam(teamId: Int): Result<Unit> {
        return runCatching {
            Log.d("SupabaseTeamRepo", "Deleting team ID: $teamId")
            // Rows that refer to the team are deleted before the team row. Each delete is a
            // separate request, so if one fails partway, the earlier deletions stay.
            SupabaseClient.supabase.from("project_teams").delete {
                filter { eq("team_id", teamId) }
            }
            Log.d("SupabaseTeamRepo", "Deleted entries from project_teams for team ID: $teamId")

            SupabaseClient.supabase.from("team_members").delete {
                filter { eq("team_id", teamId) }
            }
            Log.d("SupabaseTeamRepo", "Deleted members for team ID: $teamId")

            SupabaseClient.supabase.from("teams").delete {
                filter { eq("id", teamId) }
            }
            Log.d("SupabaseTeamRepo", "Deleted team from teams table, ID: $teamId")
            Unit
        }.onFailure { error ->
            Log.e("SupabaseTeamRepo", "Error deleting team $teamId: ${error.message}")
        }
    }

}
