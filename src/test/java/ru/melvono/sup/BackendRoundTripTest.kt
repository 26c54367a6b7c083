/*
 * Drives the sign-in use cases and SUPRepo from the app's Koin graph directly against the backend
 * at AppTestBase.BACKEND, with no UI. Each test signs in through the use cases first, and the
 * project round trip creates a team and its admin membership before posting a project. It sets the
 * team id on SharedTeamViewModel before any getProjects call reads projects back.
 */
package ru.melvono.sup

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.melvono.sup.data.SharedTeamViewModel
import ru.melvono.sup.data.repository.SUPRepo
import ru.melvono.sup.domain.projects.postProject.ProjectData
import ru.melvono.sup.domain.results.ResultAuth
import ru.melvono.sup.domain.session.SessionUseCase
import ru.melvono.sup.domain.signin.SignInUseCase
import ru.melvono.sup.domain.teams.postTeam.TeamData
import ru.melvono.sup.domain.teams.postTeam.TeamMemberData

/** SUPRepoImp, as the app's Koin graph builds it, against the stand-in. */
class BackendRoundTripTest : AppTestBase() {
    private val koin get() = GlobalContext.get()
    private val repo get() = koin.get<SUPRepo>()

    /**
     * Requests a code for a fresh e-mail, then verifies whichever code codeFor picks for that
     * e-mail. The returned ResultAuth tells whether a session was received.
     */
    private fun signInThroughUseCases(codeFor: (String) -> String): ResultAuth<Unit> = runBlocking {
        val email = newEmail()
        koin.get<SignInUseCase>().execute(email)
        koin.get<SessionUseCase>().execute(codeFor(email), email)
    }

    @Test
    fun deliveredCodeGivesASessionAndAWrongOneIsRefused() {
        // A wrong code (the delivered one plus one, modulo 1,000,000) comes back as UnknownError
        // rather than as a session.
        assertTrue(signInThroughUseCases { wrongCode(it) } is ResultAuth.UnknownError)
        assertTrue(signInThroughUseCases { deliveredCode(it) } is ResultAuth.ReceivedSession)
    }

    @Test
    fun projectIsInsertedReadWithItsEmbeddedRowUpdatedAndDeleted() = runBlocking {
        signInThroughUseCases { deliveredCode(it) }
        // postTeam's result holds a nullable id, hence the !!. The creator is then added as admin
        // before a project is posted under the team.
        val teamId = repo.postTeam(TeamData(name = "Команда", description = null)).getOrThrow()!!
        repo.postTeamMember(TeamMemberData(team_id = teamId, role = "admin")).getOrThrow()
        repo.postProject(ProjectData(name = "Проект", description = "Описание"), teamId).getOrThrow()
        koin.get<SharedTeamViewModel>().setTeamId(teamId)

        // single() also checks that the new team holds exactly one project.
        val project = repo.getProjects().getOrThrow().single()
        assertEquals("Проект" to "Описание", project.name to project.description)

        repo.updateProject(project.copy(name = "Новое имя")).getOrThrow()
        assertEquals("Новое имя", repo.getProjects().getOrThrow().single().name)

        repo.deleteProject(project.id!!).getOrThrow()
        assertEquals(emptyList<ProjectData>(), repo.getProjects().getOrThrow())
    }
}
