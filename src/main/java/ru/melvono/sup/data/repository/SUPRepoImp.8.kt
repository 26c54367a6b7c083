package ru.melvono.sup.data.repository

import android.util.Log
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import java.util.UUID
import ru.melvono.sup.domain.teams.TeamMemberWithProfile
import ru.melvono.sup.domain.teams.postTeam.TeamData

class SUPRepoImp() : SUPRepo {

    /**
     * Returns the team's stored token if it has one, otherwise creates and saves a new one. Any
     * thrown error, including a failed team lookup, becomes a failed Result and is logged.
     */
    override suspend fun generateOrGetTeamInviteToken(teamId: Int): Result<String> = runCatching {
        Log.d("SupabaseTeamRepo", "Generating/getting invite token for team ID: $teamId")
        val existingTeam = getTeamById(teamId).getOrThrow()

        // A blank token counts as missing and is replaced.
        if (!existingTeam.invite_token.isNullOrBlank()) {
            Log.d("SupabaseTeamRepo", "Using existing invite token for team $teamId")
            return@runCatching existingTeam.invite_token
        }

        // 16 hex characters taken from a random UUID
        val newToken = UUID.randomUUID().toString().replace("-", "").substring(0, 16)
        SupabaseClient.supabase.from("teams")
            .update({ set("invite_token", newToken) }) {
                filter { eq("id", teamId) }
            }

        Log.d("SupabaseTeamRepo", "Generated new invite token for team $teamId")
        newToken
    }.onFailure { e ->
        Log.e("SupabaseTeamRepo", "Error generating/getting invite token for team $teamId: ${e.message}")
    }

    override suspend fun getTeamMembersWithProfiles(teamId: Int): Result<List<TeamMemberWithProfile>> = runCatching {
        Log.d("SupabaseTeamRepo", "Fetching members for team ID: $teamId")
        // The nested profiles list embeds each member's profile row in the same PostgREST request.
        val response = SupabaseClient.supabase.from("team_members")
            .select(columns = Columns.raw("""
                user_id,
                role,
                profiles (
                    id,
                    username,
                    avatar_url,
                    role,
                    created_at
                )
            """.trimIndent())) {
                filter { eq("team_id", teamId) }
            }
        // If a row doesn't match TeamMemberWithProfile, decoding throws and the call returns a
        // failure.
        val members = response.decodeList<TeamMemberWithProfile>()
        Log.d("SupabaseTeamRepo", "Fetched team members: $members")
        members
    }.onFailure { e ->
        Log.e("SupabaseTeamRepo", "Error fetching members for team $teamId: ${e.message}")
    }

}
