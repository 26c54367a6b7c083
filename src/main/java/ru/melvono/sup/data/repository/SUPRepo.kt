/*
 * Backend contract the use cases call for sign-in by emailed code, session, sign-out, profile,
 * projects, teams with members and invite tokens, and tasks. Most calls return Result, so failures
 * arrive as values. The sign-in, session, sign-out and profile-post calls return Unit, and
 * getProjectsDetails returns its data directly, so those can report failure only by throwing.
 */
package ru.melvono.sup.data.repository

import ru.melvono.sup.domain.profile.getProfileResponse.ProfileData
import ru.melvono.sup.domain.profile.postProfile.ProfileRequest
import ru.melvono.sup.domain.projectDetails.getProjectDetailsResponce.ProjectDetailsData
import ru.melvono.sup.domain.projects.postProject.ProjectData
import ru.melvono.sup.domain.signin.SignInRequest
import ru.melvono.sup.domain.tasks.NewTaskData
import ru.melvono.sup.domain.tasks.TaskData
import ru.melvono.sup.domain.tasks.UpdateTaskData
import ru.melvono.sup.domain.teams.TeamMemberWithProfile
import ru.melvono.sup.domain.teams.postTeam.TeamData
import ru.melvono.sup.domain.teams.postTeam.TeamMemberData

interface SUPRepo {
    suspend fun postSignIn(signInRequest: SignInRequest)
    /**
     * SignInViewModel passes the code first and the login second, through SessionUseCase.
     */
    suspend fun getSession(code: String, login: String)
    suspend fun postSignOut()
    suspend fun getProfile(): Result<ProfileData>
    suspend fun postProfile(profileRequest: ProfileRequest)
    suspend fun getProjects(): Result<List<ProjectData>>
    suspend fun updateProject(project: ProjectData): Result<Unit>
    suspend fun getProjectsDetails(id: String): ProjectDetailsData
    /**
     * The team id travels beside the project data rather than inside it, and it may be null.
     */
    suspend fun postProject(projectData: ProjectData, teamId: Int?): Result<Unit>
    suspend fun getTeams(): Result<List<TeamData>>
    suspend fun postTeam(teamData: TeamData): Result<Int?>
    suspend fun postTeamMember(teamMemberData: TeamMemberData): Result<Unit>
    suspend fun deleteProject(projectId: Int): Result<Unit>
    suspend fun getTeamById(teamId: Int): Result<TeamData>
    suspend fun updateTeam(teamData: TeamData): Result<Unit>
    suspend fun deleteTeam(teamId: Int): Result<Unit>
    suspend fun generateOrGetTeamInviteToken(teamId: Int): Result<String>
    suspend fun getTeamMembersWithProfiles(teamId: Int): Result<List<TeamMemberWithProfile>>
    /**
     * Members are added by username but removed by user id, so callers need a different identifier
     * for each operation.
     */
    suspend fun addTeamMember(teamId: Int, usernameToAdd: String, role: String): Result<Unit>
    suspend fun removeTeamMember(teamId: Int, userIdToRemove: String): Result<Unit>
    suspend fun leaveTeam(teamId: Int, userId: String): Result<Unit>
    suspend fun joinTeamByToken(token: String): Result<Unit>
    suspend fun getTasksForTeam(projectId: Int): Result<List<TaskData>>
    suspend fun addTask(newTask: NewTaskData): Result<TaskData>
    /**
     * The task id is passed apart from the change data, and the updated task comes back.
     */
    suspend fun updateTask(taskId: String, updateTaskData: UpdateTaskData): Result<TaskData>
    suspend fun deleteTask(taskId: String): Result<Unit>
}
