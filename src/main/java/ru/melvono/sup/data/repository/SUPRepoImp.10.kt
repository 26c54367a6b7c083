package ru.melvono.sup.data.repository

import android.util.Log
import io.github.jan.supabase.gotrue.auth
import io.github.jan.supabase.postgrest.from

class SUPRepoImp : SUPRepo {

    companion object {
        private const val TAG = "SupabaseTeamRepo"
        private const val TEAM_MEMBERS_TABLE = "team_members"
    }

    /**
     * Удаляет участника из команды.
     * Попытка удалить самого себя только записывается в лог предупреждением.
     */
    override suspend fun removeTeamMember(teamId: Int, userIdToRemove: String): Result<Unit> {
        // Any throwable, cancellation included, becomes a failed Result that is logged and
        // returned, not thrown.
        return runCatching {
            Log.d(TAG, "Removing member $userIdToRemove from team $teamId")
            // Self-removal is only logged; the delete still runs. With no signed-in user the right
            // side is null and never matches.
            if (userIdToRemove == SupabaseClient.supabase.auth.currentUserOrNull()?.id) {
                Log.w(TAG, "Attempting to remove self ($userIdToRemove) from team $teamId.")
            }

            // Both filters apply together, so only this user's row in this team is targeted.
            SupabaseClient.supabase.from(TEAM_MEMBERS_TABLE).delete {
                filter {
                    eq("team_id", teamId)
                    eq("user_id", userIdToRemove)
                }
            }
            Unit
        }.onFailure { e ->
            Log.e(TAG, "Error removing member $userIdToRemove from team $teamId: ${e.message}")
        }
    }

    /**
     * Удаляет пользователя userId из указанной команды.
     */
    override suspend fun leaveTeam(teamId: Int, userId: String): Result<Unit> {
        return runCatching {
            Log.d(TAG, "User $userId leaving team $teamId")

            SupabaseClient.supabase.from(TEAM_MEMBERS_TABLE).delete {
                filter {
                    eq("team_id", teamId)
                    eq("user_id", userId)
                }
            }
            Unit
        }.onFailure { e ->
            Log.e(TAG, "Error user $userId leaving team $teamId: ${e.message}")
        }
    }


}
