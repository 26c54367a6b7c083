package ru.melvono.sup.data.repository

import android.util.Log
import io.github.jan.supabase.postgrest.from
import ru.melvono.sup.domain.projects.postProject.ProjectData
import ru.melvono.sup.domain.teams.postTeam.TeamData

class SUPRepoImp:SUPRepo{
    override suspend fun deleteProject(projectId: Int): Result<Unit> {
        return try {
            Log.d("qwerty", "deleteProject: Attempting to delete project ID: $projectId")

            // Сначала удаляем связи из project_teams
            Log.d("qwerty", "deleteProject: Deleting from project_teams with projectId = $projectId")
            SupabaseClient.supabase.from("project_teams").delete {
                filter { eq("project_id", projectId) }
            }
            Log.d("qwerty", "deleteProject: Deleted links from project_teams for project ID: $projectId")

            // Затем удаляем сам проект
            Log.d("qwerty", "deleteProject: Deleting from projects with projectId = $projectId")
            val deletedProject = SupabaseClient.supabase
                .from("projects")
                .delete {
                    // select() makes the delete return the removed rows; without it the list is
                    // empty and the project counts as not found.
                    select()
                    filter { eq("id", projectId) }
                }
                .decodeList<ProjectData>()
                .firstOrNull()
            // A filter that matches no row still succeeds on the server, so a missing project is
            // turned into a failure here.
            if (deletedProject == null) {
                val errorMessage = "Failed to delete project ID $projectId: Project not found or deletion failed."
                Log.e("qwerty", errorMessage)
                throw Exception(errorMessage)
            }
            Log.d("qwerty", "Project ID $projectId deleted successfully. Deleted project: $deletedProject")
            Result.success(Unit)
        } catch (e: Throwable) {
            Log.e("qwerty", "Error deleteProject for ID $projectId: ${e.message}")
            Result.failure(e)
        }

    }

    override suspend fun getTeamById(teamId: Int): Result<TeamData> {
        return try {
            Log.d("SupabaseTeamRepo", "Fetching team by ID: $teamId")
            val team = SupabaseClient.supabase
                .from("teams")
                .select {
                    filter { eq("id", teamId) }
                }
                .decodeList<TeamData>()
                .first()
            Result.success(team)
        } catch (e: Throwable) {
            Log.e("SupabaseTeamRepo", "Error fetching team by ID $teamId: ${e.message}")
            Result.failure(e)
        }

    }


}
