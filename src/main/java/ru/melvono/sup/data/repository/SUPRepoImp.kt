/*
 * Implements the app's repository on top of the shared Supabase client. It covers email
 * one-time-code sign-in, the user's profile, projects linked to teams, team membership and invite
 * tokens, and tasks. The expected order is postSignIn to send the code, then getSession with that
 * code and the same email to open a session; the other calls read the current user from that
 * session. State shared across calls is the token storage, the selected team id held by
 * SharedTeamViewModel, which getProjects reads, and _userState, which the sign-in, session and
 * sign-out calls write. Project, team and task calls mostly return Result and log failures, while
 * the auth and postProfile calls rethrow. Multi-step writes go out as separate requests, so a
 * failure midway leaves the earlier steps applied.
 */
package ru.melvono.sup.data.repository

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import io.github.jan.supabase.gotrue.OtpType
import io.github.jan.supabase.gotrue.auth
import io.github.jan.supabase.gotrue.providers.builtin.OTP
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import java.util.UUID
import kotlinx.datetime.Clock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import ru.melvono.sup.data.KeyValueStorage
import ru.melvono.sup.data.SharedTeamViewModel
import ru.melvono.sup.data.model.UserState
import ru.melvono.sup.domain.profile.Profile
import ru.melvono.sup.domain.profile.getProfileResponse.ProfileData
import ru.melvono.sup.domain.profile.postProfile.ProfileRequest
import ru.melvono.sup.domain.projectDetails.getProjectDetailsResponce.ProjectDetailsData
import ru.melvono.sup.domain.projects.postProject.ProjectData
import ru.melvono.sup.domain.projects.postProject.ProjectTeamData
import ru.melvono.sup.domain.projects.postProject.ProjectTeamWithProject
import ru.melvono.sup.domain.signin.SignInRequest
import ru.melvono.sup.domain.tasks.NewTaskData
import ru.melvono.sup.domain.tasks.TaskData
import ru.melvono.sup.domain.tasks.UpdateTaskData
import ru.melvono.sup.domain.teams.TeamIdOnly
import ru.melvono.sup.domain.teams.TeamMemberIdOnly
import ru.melvono.sup.domain.teams.TeamMemberWithProfile
import ru.melvono.sup.domain.teams.UsernameAndIdOnly
import ru.melvono.sup.domain.teams.postTeam.TeamData
import ru.melvono.sup.domain.teams.postTeam.TeamMemberData


// Repository that handles sign-in with a one-time email code, session verification and storage,
// sign-out, and loading the user's profile.
class SUPRepoImp(private val storage: KeyValueStorage, private val sharedTeamViewModel: SharedTeamViewModel) : SUPRepo {
    /**
     * Starts as Loading. postSignIn, getSession and postSignOut each overwrite it with Success or
     * Error before returning or rethrowing.
     */
    private val _userState = mutableStateOf<UserState>(UserState.Loading)


    /**
     * Asks Supabase Auth to email a one-time code to signInRequest.login. No session exists yet;
     * getSession completes the sign-in once the user enters the code.
     */
    override suspend fun postSignIn(signInRequest: SignInRequest) {
        try {
            SupabaseClient.supabase.auth.signInWith(OTP) {
                email = signInRequest.login
            }
            _userState.value = UserState.Success("Email send successfully!")
        } catch (e: Exception) {
            // The state is set before rethrowing, so callers that catch the exception still see
            // the Error message in _userState.
            _userState.value = UserState.Error("Error: ${e.message}")
            throw e
        }
    }

    /**
     * Verifies the emailed code for the given login, then copies the resulting session's tokens
     * into storage and makes sure a profiles row exists for the user.
     */
    override suspend fun getSession(code: String, login: String) {
        try {
            SupabaseClient.supabase.auth.verifyEmailOtp(OtpType.Email.EMAIL, login, code)
            // verifyEmailOtp is expected to leave a current session behind. If none is present,
            // the RuntimeException goes through the same catch as a failed verification.
            val session = SupabaseClient.supabase.auth.currentSessionOrNull() ?: throw RuntimeException("No session")


            // Both tokens are persisted before the profile write, so a failed upsert still leaves
            // the session tokens stored while the call itself throws.
            storage.accessToken = session.accessToken
            storage.refreshToken = session.refreshToken

            // The row is built from the session user's id, two nulls, the literal "user" and the
            // current time. A null user yields a null id.
            val profile = Profile(
                session.user?.id,
                null,
                null,
                "user",
                Clock.System.now()
            )

            // Runs after every successful code check; a returning user's existing row is kept.
            SupabaseClient.supabase.from("profiles").upsert(values = listOf(profile), ignoreDuplicates = true)
            _userState.value = UserState.Success("Log in and profile created!")

        } catch (e: Exception) {
            _userState.value = UserState.Error("Error: ${e.message}")
            throw e
        }
    }



    /**
     * Signs out through Supabase Auth; on failure it records Error in _userState and rethrows,
     * like the sign-in calls.
     */
    override suspend fun postSignOut() {
        try {
            SupabaseClient.supabase.auth.signOut()
            _userState.value = UserState.Success("Log out successfully!")
        } catch (e: Exception) {
            _userState.value = UserState.Error("Error: ${e.message}")
            throw e
        }
    }

    /**
     * Builds the auth metadata object with exactly the keys "name" and "surname". getProfile reads
     * those same two keys back, so renaming one here breaks the other.
     */
    private fun postProfileUserUpdate(profileRequest: ProfileRequest): JsonObject = buildJsonObject {
        put("name", profileRequest.name)
        put("surname", profileRequest.surname)
    }

    /**
     * Combines two sources: name and surname from the auth user's metadata, and username and
     * avatar from the profiles row whose id is the auth user id. Any exception, including a
     * missing row, becomes a failed Result.
     */
    override suspend fun getProfile(): Result<ProfileData> {
        return runCatching {
            // Fetches the user for the current session. The user's metadata and id come from this
            // call, not from the locally stored tokens.
            val user = SupabaseClient.supabase.auth.retrieveUserForCurrentSession(updateSession = false)
            val userMetadata = user.userMetadata
            val userId = user.id
            Log.d("qwerty", "userMetadata: ${userMetadata}")
            // first() throws NoSuchElementException when no profiles row matches, for example if
            // getSession never ran for this user, and runCatching turns that into a failure.
            val username: Profile = SupabaseClient.supabase
                .from(table = "profiles")
                .select(columns = Columns.ALL) {
                    filter {
                        eq("id", userId)
                    }
                }.decodeList<Profile>().first()

            // A missing metadata object or missing key falls back to an empty string. A value that
            // is not a JSON primitive makes jsonPrimitive throw, and the whole Result fails.
            val name = userMetadata?.get("name")?.jsonPrimitive?.content ?: ""
            val surname = userMetadata?.get("surname")?.jsonPrimitive?.content ?: ""

            Log.d("qwerty", "Name: $name, Surname: $surname, Username: $username")

            ProfileData(
                username = username.username,
                name = name,
                surname = surname,
                icon = username.avatar_url
            )
        }
    }


    // Обновляет данные профиля пользователя (имя и никнейм) в Supabase Auth и таблице profiles.
    override suspend fun postProfile(profileRequest: ProfileRequest) {
        try {
            val auth = SupabaseClient.supabase.auth // Получаем клиент аутентификации Supabase
            val userId =
                auth.retrieveUserForCurrentSession(updateSession = false).id // Получаем ID текущего пользователя

            // Обновляем профиль в Supabase Auth
            auth.updateUser {
                // Name and surname go only to auth user metadata, while the username goes only to
                // the profiles table below. The auth update runs first, so if the table update
                // fails, the new name and surname are already saved.
                data = postProfileUserUpdate(profileRequest = profileRequest)
            }

            // Обновляем данные в таблице Supabase 'profiles'
            SupabaseClient.supabase.from("profiles").update(
                {
                    set("username", profileRequest.username)
                }
            ) {
                // The update is limited to the signed-in user's own row. If no row matches,
                // nothing changes and no error is raised here.
                filter {
                    eq("id", userId) // Фильтруем по ID пользователя
                }
            }

            Log.d("qwerty", "Name: ${profileRequest.name}, Surname: ${profileRequest.surname}, Surname: ${profileRequest.username}")
        } catch (e: Exception) {
            Log.e("qwerty", "Error postProfile profile: ${e.message}")
            // Unlike most calls in this class, this one does not wrap failures in Result, so
            // callers must catch the exception themselves.
            throw e // Пробрасываем ошибку выше
        }
    }

    // Загружает список проектов выбранной команды.
    override suspend fun getProjects(): Result<List<ProjectData>> = runCatching {
        val auth = SupabaseClient.supabase.auth // Получаем клиент аутентификации
        val userId = auth.retrieveUserForCurrentSession(updateSession = false).id // Получаем ID текущего пользователя
        // The selected team id comes from the shared view model. If it is null, !! throws inside
        // runCatching and the call returns a failed Result instead of crashing.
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
                // Only links for the selected team are read. Each row carries its nested projects
                // object, and the final map unwraps it, so a team with no links yields an empty
                // list.
                filter {
                    eq("team_id", selectedTeamId) // Фильтруем по ID выбранной команды
                }
            }
            .decodeList<ProjectTeamWithProject>() // Декодируем результат в список объектов ProjectTeamWithProject
            .also {
                Log.d("qwerty", "getProjects: результаты: $it") // Логируем сырые данные для отладки
            }
            .map { it.projects } // Маппим список ProjectTeamWithProject в список ProjectData
    }

    // Обновляет данные существующего проекта в Supabase.
    override suspend fun updateProject(project: ProjectData): Result<Unit> = runCatching {
        // A project without an id cannot be targeted; the exception is caught by runCatching and
        // returned as a failure.
        val projectId = project.id ?: throw IllegalArgumentException("Project ID cannot be null for update") // Получаем ID проекта
        Log.d("qwerty", "updateProject: Attempting to update project ID: $projectId with data: $project") // Логируем попытку

        // Выполняем запрос на обновление в таблице 'projects'
        SupabaseClient.supabase.from("projects").update(
            {
                set("name", project.name) // Устанавливаем новое имя
                set("description", project.description) // Устанавливаем новое описание
            }
        ) {
            // Only name and description are written; other columns such as created_by keep their
            // stored values. An id that matches no row still ends as success, because nothing
            // checks the affected count.
            filter {
                eq("id", projectId) // Фильтруем по ID проекта, который нужно обновить
            }
        }
        Log.d("qwerty", "updateProject: Successfully updated project ID: $projectId") // Логируем успех
        // The explicit Unit makes the lambda's result Unit rather than the value of the update
        // call.
        Unit
        // Используем Unit, так как нам не нужно возвращать обновленный объект
    }.onFailure {
        Log.e("qwerty", "Error updateProject for ID ${project.id}: ${it.message}") // Логируем ошибку при неудаче
    }



    override suspend fun getProjectsDetails(id: String): ProjectDetailsData {
        Log.w("qwerty", "getProjectsDetails is not fully implemented yet.")
        throw NotImplementedError("getProjectsDetails is not implemented")
    }

    /**
     * Creates the project owned by the current user, then links it to teamId. The steps run
     * strictly in this order, because the link needs the id the database assigns on insert.
     */
    override suspend fun postProject(projectData: ProjectData, teamId: Int?): Result<Unit> = runCatching {
        val currentUser = SupabaseClient.supabase.auth.retrieveUserForCurrentSession(updateSession = false)
        val userId = currentUser.id

            // Проверяем teamId  он обязателен
            if (teamId == null) {
                // The check runs after the user lookup, so a null teamId still costs one auth
                // request before failing. No project row is written in that case.
                throw IllegalArgumentException("Cannot create project without a team ID.")
            }

            // Готовим данные проекта
            // Присваиваем ID текущего пользователя владельцем проекта
            val projectDataWithUser = projectData.copy(created_by = userId)

            // Вставляем проект и получаем его ID
            val insertedProject = SupabaseClient.supabase.from("projects")
                .insert(listOf(projectDataWithUser)) {// Вставляем список с одним элементом
                    // Without select() the insert returns no rows, decodeList would be empty, and
                    // first() would throw, even though the project was inserted.
                    select() // Запрашиваем вставленные данные, чтобы получить ID
                }
                .decodeList<ProjectData>() // Декодируем ответ
                .first() // Берем первый вставленный проект

            Log.d("qwerty", "postProject: Inserted project: $insertedProject")

            // If the link insert below fails, the project row inserted above stays in the table
            // with no team link, and the Result is a failure.
            val insertedProjectId = insertedProject.id // Получаем ID проекта
                ?: throw IllegalStateException("Inserted project ID is null") // Ошибка, если ID не пришел

            // --- Связываем проект с командой ---
            SupabaseClient.supabase.from("project_teams")
                .insert(
                    listOf(
                        ProjectTeamData(
                            project_id = insertedProjectId, // ID проекта из предыдущего шага
                            team_id = teamId // ID команды, полученный как аргумент
                        )
                    )
                )
                        // Здесь не нужно select(), если нам не важен результат вставки в project_teams

            Log.d("qwerty", "postProject: Linked project ID ${insertedProjectId} to team ID ${teamId}")
            Unit // Возвращаем Unit при успехе
        }
        .onFailure {
            Log.e("qwerty", "Error postProject: ${it.message}")
        }



    /** Загружает список команд текущего пользователя */
    override suspend fun getTeams(): Result<List<TeamData>> = runCatching {
        /*Получаем текущего пользователя с именно его id*/
        val currentUser = SupabaseClient.supabase.auth.retrieveUserForCurrentSession()
        // Finds the user's teams in two queries: the user's team_members rows, then the teams with
        // those ids.
        val userId = currentUser.id

        /* 1. Берём строки из team_members где user_id из team_members = id current user*/
        val teamMembers = SupabaseClient.supabase
            .from("team_members").select {    /*Здесь мы обращаемся к таблице team_members*/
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
        // With no memberships the second query is skipped and an empty list is returned directly.
        if (teamIds.isEmpty()) return@runCatching emptyList()

        // 3. Берём те строки таблицы teams, у которых id in (...)
        val teams = SupabaseClient.supabase
            .from("teams").select {
                filter {
                    // The or block holds one equality per id. For example, team ids [3, null, 7]
                    // produce a filter matching id 3 or id 7.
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


    /**
     * Inserts a team created by the session user with the current time and returns its new id.
     * Only name and description are taken from the argument; its id, creator and timestamps are
     * replaced.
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
            created_by = user?.id,
            created_at = Clock.System.now()
        )

        // Отправка в БД
        val response = SupabaseClient.supabase
            .from("teams")
            .insert(listOf(teamToInsert)) {
                // select() makes the insert return the stored row, which is where the generated id
                // comes from.
                select()
            }
            .decodeList<TeamData>()
            .firstOrNull()

        Log.d("qwerty", "postTeam: Запрос: $response")
        // If the insert returns no row, firstOrNull gives null and the call still succeeds with a
        // null id, so callers must handle Result.success(null).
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
     * Adds the session user, not the user_id in the argument, to the given team with the given
     * role. Only team_id and role are read from teamMemberData; created_at is set to now.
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
                created_at = Clock.System.now()
            )

            // Unlike addTeamMember, there is no existing-membership check here, so calling this
            // twice for the same team attempts a second insert.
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


    /**
     * Deletes a project by id after removing its team links, and reports failure when no project
     * row was deleted.
     */
    override suspend fun deleteProject(projectId: Int): Result<Unit> {
        return try {
            Log.d("qwerty", "deleteProject: Attempting to delete project ID: $projectId")

            // Сначала удаляем связи из project_teams
            Log.d("qwerty", "deleteProject: Deleting from project_teams with projectId = $projectId")
            // Links are removed first, so no project_teams row is left pointing at a project that
            // is being deleted.
            SupabaseClient.supabase.from("project_teams").delete {
                filter { eq("project_id", projectId) }
            }
            Log.d("qwerty", "deleteProject: Deleted links from project_teams for project ID: $projectId")

            // Затем удаляем сам проект
            Log.d("qwerty", "deleteProject: Deleting from projects with projectId = $projectId")
            val deletedProject = SupabaseClient.supabase
                .from("projects")
                .delete {
                    // select() makes the delete return the removed rows, which is the only way
                    // this code learns whether anything matched.
                    select()
                    filter { eq("id", projectId) }
                }
                .decodeList<ProjectData>()
                .firstOrNull()
            // An id that matches no project gives an empty list here, for example projectId 999
            // with no such row. The thrown exception becomes Result.failure, although the link
            // delete above has already run.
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

    /**
     * Returns the single team with this id. first() throws when none matches, and the catch turns
     * that into Result.failure.
     */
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



    /**
     * Updates name, always; description, only when present; and updated_at, set to now. An id that
     * matches no row still ends as success.
     */
    override suspend fun updateTeam(teamData: TeamData): Result<Unit> {
        return runCatching {
            val teamId = teamData.id ?: throw IllegalArgumentException("Team ID cannot be null for update.")
            Log.d("SupabaseTeamRepo", "Updating team ID $teamId with name: ${teamData.name}, desc: ${teamData.description}")
            SupabaseClient.supabase.from("teams").update(
                {
                    set("name", teamData.name)
                    // A null description leaves the stored one unchanged rather than clearing it.
                    // For example, TeamData(id = 5, name = "A", description = null) changes only
                    // the name and timestamp of team 5.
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

    /**
     * Removes the team's project links, then its members, then the team row, as three separate
     * requests. Projects themselves are not deleted, only their links to this team.
     */
    override suspend fun deleteTeam(teamId: Int): Result<Unit> {
        return runCatching {
            Log.d("SupabaseTeamRepo", "Deleting team ID: $teamId")
            SupabaseClient.supabase.from("project_teams").delete {
                filter { eq("team_id", teamId) }
            }
            Log.d("SupabaseTeamRepo", "Deleted entries from project_teams for team ID: $teamId")

            SupabaseClient.supabase.from("team_members").delete {
                filter { eq("team_id", teamId) }
            }
            Log.d("SupabaseTeamRepo", "Deleted members for team ID: $teamId")

            // The team row is deleted last, after every row in the other two tables that
            // references its id; deleting it earlier would leave those rows referring to a missing
            // team.
            SupabaseClient.supabase.from("teams").delete {
                filter { eq("id", teamId) }
            }
            Log.d("SupabaseTeamRepo", "Deleted team from teams table, ID: $teamId")
            Unit
        }.onFailure { error ->
            Log.e("SupabaseTeamRepo", "Error deleting team $teamId: ${error.message}")
        }
    }



    /**
     * Returns the team's stored invite token if it has a non-blank one; otherwise it generates a
     * token, saves it on the team and returns it.
     */
    override suspend fun generateOrGetTeamInviteToken(teamId: Int): Result<String> = runCatching {
        Log.d("SupabaseTeamRepo", "Generating/getting invite token for team ID: $teamId")
        // getOrThrow rethrows the failure from getTeamById inside runCatching, so an unknown team
        // id makes this call fail before any token is written.
        val existingTeam = getTeamById(teamId).getOrThrow()

        // A null or blank token counts as absent. For example, a token of "" or "  " leads to a
        // new token being generated and saved.
        if (!existingTeam.invite_token.isNullOrBlank()) {
            Log.d("SupabaseTeamRepo", "Using existing invite token for team $teamId")
            return@runCatching existingTeam.invite_token
        }

        // 16 hex characters taken from a random UUID
        val newToken = UUID.randomUUID().toString().replace("-", "").substring(0, 16)
        // The new token is returned even if this update matched no row, since the affected count
        // is not checked; joinTeamByToken can only find teams whose stored token equals the one
        // used.
        SupabaseClient.supabase.from("teams")
            .update({ set("invite_token", newToken) }) {
                filter { eq("id", teamId) }
            }

        Log.d("SupabaseTeamRepo", "Generated new invite token for team $teamId")
        newToken
    }.onFailure { e ->
        Log.e("SupabaseTeamRepo", "Error generating/getting invite token for team $teamId: ${e.message}")
    }

    /**
     * Loads all member rows of one team, each with its user's profile embedded through the raw
     * column list, decoded as TeamMemberWithProfile.
     */
    override suspend fun getTeamMembersWithProfiles(teamId: Int): Result<List<TeamMemberWithProfile>> = runCatching {
        Log.d("SupabaseTeamRepo", "Fetching members for team ID: $teamId")
        // The profiles block in the column list asks PostgREST to nest the related profile under
        // each member row, so one request returns both tables.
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
        val members = response.decodeList<TeamMemberWithProfile>()
        Log.d("SupabaseTeamRepo", "Fetched team members: $members")
        members
    }.onFailure { e ->
        Log.e("SupabaseTeamRepo", "Error fetching members for team $teamId: ${e.message}")
    }



    // Looks up the user profile, checks existing membership and inserts the team member row.
    override suspend fun addTeamMember(teamId: Int, usernameToAdd: String, role: String): Result<Unit> {
        // Every failure, whether an unknown username, an existing membership or a database error,
        // is returned as Result.failure rather than thrown.
        return try {
            Log.d("SupabaseTeamRepo", "Attempting to add member $usernameToAdd to team $teamId with role $role")

            // 1. Найти профиль пользователя
            val userProfile = SupabaseClient.supabase.from("profiles")
                .select(columns = Columns.ALL) {
                    // The profile is looked up by exact username; if several rows match,
                    // firstOrNull takes the first one returned.
                    filter {
                        eq("username", usernameToAdd)
                    }
                }
                .decodeList<UsernameAndIdOnly>()
                .firstOrNull()

            Log.d("SupabaseTeamRepo", "Профиль приходит таков: $userProfile")

            // The thrown exceptions are caught at the end of this method, so their messages reach
            // the caller inside the failed Result.
            if (userProfile == null) {
                throw IllegalArgumentException("Пользователь с username '$usernameToAdd' не найден.")
            }

            Log.d("SupabaseTeamRepo", "User profile for $usernameToAdd found.")


            // 2. Проверить, не является ли пользователь уже участником команды
            val existingMember = SupabaseClient.supabase.from("team_members")
                .select(columns = Columns.ALL) {
                    // Both equalities must hold, so this finds a row only for this user in this
                    // team; limit(1) is enough because only existence matters.
                    filter {
                        eq("team_id", teamId)
                        eq("user_id", userProfile.id)
                    }
                    limit(1)
                }
                .decodeList<TeamMemberIdOnly>()
                .firstOrNull()

            if (existingMember != null) {
                throw IllegalStateException("Пользователь уже является участником этой команды.")
            }
            Log.d("SupabaseTeamRepo", "User $usernameToAdd is not yet a member of team $teamId.")

            // 3. Добавить участника в команду
            val newTeamMemberData = TeamMemberData(
                user_id = userProfile.id,
                team_id = teamId,
                role = role,
                created_at = Clock.System.now() // Устанавливаем время присоединения
            )

            // The membership check and this insert are separate requests, so two concurrent calls
            // for the same user can both pass the check.
            SupabaseClient.supabase.from("team_members").insert(newTeamMemberData)
            Log.d("SupabaseTeamRepo", "Successfully added member $usernameToAdd to team $teamId")
            Result.success(Unit)
        } catch (e: Throwable) {
            Log.e("SupabaseTeamRepo", "Error adding member $usernameToAdd to team $teamId: ${e.message}")
            Result.failure(e)
        }
    }



    /**
     * TAG and TEAM_MEMBERS_TABLE are used by removeTeamMember and leaveTeam; the other methods
     * pass their tags and table names as literals.
     */
    companion object {
        private const val TAG = "SupabaseTeamRepo"
        private const val TEAM_MEMBERS_TABLE = "team_members"
    }

    /**
     * Удаляет участника из команды.
     * Попытка удалить самого себя только записывается в лог предупреждением.
     */
    override suspend fun removeTeamMember(teamId: Int, userIdToRemove: String): Result<Unit> {
        // Deletes the member row matching both the team and the user id. Zero matching rows still
        // ends as success.
        return runCatching {
            Log.d(TAG, "Removing member $userIdToRemove from team $teamId")
            // currentUserOrNull reads the locally held session; with no session the comparison is
            // against null and never matches a String id.
            if (userIdToRemove == SupabaseClient.supabase.auth.currentUserOrNull()?.id) {
                Log.w(TAG, "Attempting to remove self ($userIdToRemove) from team $teamId.")
            }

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
        // Performs the same delete as removeTeamMember, with no self-removal check, for whatever
        // userId the caller passes.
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



    /**
     * Joins the signed-in user to the team whose invite_token equals token, with the role
     * "member", after checking the user is not already a member.
     */
    override suspend fun joinTeamByToken(token: String): Result<Unit> { //Присоединение к команде — вставка строки в таблицу участников.
        return runCatching {
            Log.d("SupabaseTeamRepo", "Попытка присоединиться к команде по токену")
            // Получаем текущего пользователя
            val currentUserId = SupabaseClient.supabase.auth.currentUserOrNull()?.id
                ?: throw IllegalStateException("Пользователь не авторизован")

            // Находим команду по токену
            val team = SupabaseClient.supabase.from("teams")
                .select(Columns.ALL) {
                    // The token match is exact; limit(1) keeps decodeSingleOrNull from seeing more
                    // than one row, and no match triggers the not-found exception.
                    filter { eq("invite_token", token) }
                    limit(1)
                }.decodeSingleOrNull<TeamIdOnly>()
                ?: throw IllegalArgumentException("Команда с таким токеном не найдена")
            Log.d("SupabaseTeamRepo", "Команда найдена: id = ${team.id}")

            // Проверяем, не состоит ли уже пользователь в этой команде
            val existing = SupabaseClient.supabase.from("team_members")
                .select(Columns.ALL) {
                    filter {
                        eq("team_id", team.id)
                        eq("user_id", currentUserId)
                    }
                    limit(1)
                }.decodeSingleOrNull<TeamMemberIdOnly>()

            // An existing membership fails the call instead of inserting a duplicate row; the
            // exception becomes Result.failure through runCatching.
            if (existing != null) {
                throw IllegalStateException("Вы уже состоите в этой команде")
            }
            Log.d("SupabaseTeamRepo", "Пользователь ещё не состоит в команде, добавляем...")

            // Добавляем участника
            SupabaseClient.supabase.from("team_members").insert(
                TeamMemberData(
                    user_id = currentUserId,
                    team_id = team.id,
                    role = "member",
                    created_at = Clock.System.now()
                )
            )
            Log.d("SupabaseTeamRepo", "Успешно присоединился к команде")
            Unit
        }.onFailure { e ->
            Log.e("SupabaseTeamRepo", "Ошибка при присоединении к команде по токену: ${e.message}")
        }
    }




    /**
     * Despite the parameter name in the log text, rows are selected by project_id. A project with
     * no tasks yields an empty list rather than a failure.
     */
    override suspend fun getTasksForTeam(projectId: Int): Result<List<TaskData>> {
        return runCatching {
            Log.d("SUPRepoImp", "Fetching tasks for team ID: $projectId")
            val columns = Columns.ALL
            val tasksList = SupabaseClient.supabase
                .from("tasks")
                .select(columns) {
                    filter {
                        eq("project_id", projectId)
                    }
                }
            val tasks = tasksList.decodeList<TaskData>()
            Log.d("SUPRepoImp", "Fetched ${tasks.size} tasks for team $projectId")
            tasks
        }.onFailure { throwable ->
            Log.e("SUPRepoImp", "Error fetching tasks for team $projectId: ${throwable.message}")
        }
    }

    /**
     * Inserts NewTaskData and returns the stored row as TaskData, which includes columns the
     * database fills in, such as the id. If no row comes back, first() throws and the Result
     * fails.
     */
    override suspend fun addTask(newTask: NewTaskData): Result<TaskData> {
        return runCatching {
            Log.d("SUPRepoImp", "Adding new task: $newTask")
            val returnedDataList = SupabaseClient.supabase
                .from("tasks")
                .insert(listOf(newTask)) { // Передаем объект NewTaskData
                    select() // Запрашиваем возврат созданной записи
                }

            // Декодируем результат (ожидаем список, берем первый элемент)
            val createdTask = returnedDataList.decodeList<TaskData>().first()
            Log.d("SUPRepoImp", "Successfully added task: $createdTask")
            createdTask
        }.onFailure { throwable ->
            Log.e("SUPRepoImp", "Error adding task: ${throwable.message}")
        }
    }

    /**
     * Writes the fields of updateTaskData to the task with this id and returns the updated row. An
     * unknown id gives an empty list, so first() throws and the Result fails rather than returning
     * stale data.
     */
    override suspend fun updateTask(taskId: String, updateTaskData: UpdateTaskData): Result<TaskData> {
        return runCatching {
            Log.d("SUPRepoImp", "Updating task ID $taskId with data: $updateTaskData")
            // Используем update, формируем запрос к таблице 'tasks'
            val returnedDataList = SupabaseClient.supabase
                .from("tasks")
                .update(updateTaskData) {
                    // Добавляем фильтр 'eq' (equals), чтобы обновить только задачу с нужным ID
                    filter { eq("id", taskId) }
                    // Запрашиваем возврат обновленной записи
                    select()
                }

            // Декодируем результат. PostgREST обычно возвращает обновленную строку(и) в виде массива.
            // Даже при обновлении одной строки, результат будет List<TaskData>, из которого берем first().
            val updatedTask = returnedDataList.decodeList<TaskData>().first()
            Log.d("SUPRepoImp", "Successfully updated task: $updatedTask")
            updatedTask
        }.onFailure { throwable ->
            Log.e("SUPRepoImp", "Error updating task $taskId: ${throwable.message}")
        }
    }



    /**
     * Deletes by id without checking how many rows were removed, so an unknown id still returns
     * success.
     */
    override suspend fun deleteTask(taskId: String): Result<Unit> {
        return runCatching {
            Log.d("SUPRepoImp", "Deleting task ID: $taskId")
            SupabaseClient.supabase.from("tasks").delete { filter { eq("id", taskId) } }
            Log.d("SUPRepoImp", "Successfully deleted task ID: $taskId")
            Unit
        }.onFailure {
            Log.e("SUPRepoImp", "Error deleting task $taskId: ${it.message}")
        }
    }
}
