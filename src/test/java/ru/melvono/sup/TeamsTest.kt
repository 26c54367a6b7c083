/*
 * UI tests for the team list, driving Compose nodes through the AppTestBase helpers and then
 * checking backend state via SUPRepo and SharedTeamViewModel taken from the Koin global context.
 * Tests that call signIn do so before touching the list.
 */
package ru.melvono.sup

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import io.github.jan.supabase.gotrue.auth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.melvono.sup.data.SharedTeamViewModel
import ru.melvono.sup.data.repository.SUPRepo
import ru.melvono.sup.data.repository.SupabaseClient

class TeamsTest : AppTestBase() {

    @Test
    fun newUserAddsATeamThatThenShowsWithItsCreatorAsAdmin() {
        signIn()
        // Matched as a substring, so the node's text may hold more than this phrase.
        waitFor("Список команд пуст", substring = true)
        click(text(R.string.add_team))
        waitFor(text(R.string.create_team))
        // Same label as the list button just clicked: it stays disabled after a description alone
        // and becomes enabled only once a name is entered.
        val add = compose.onNodeWithText(text(R.string.add_team))
        add.assertIsNotEnabled()
        field(text(R.string.team_description)).performTextInput("Описание")
        add.assertIsNotEnabled()
        field(text(R.string.team_name)).performTextInput("Команда А")
        add.assertIsEnabled()
        click(text(R.string.add_team))
        waitFor(text(R.string.teams))
        waitFor("Команда А")
        compose.onNodeWithText("Описание").assertExists()

        val repo = GlobalContext.get().get<SUPRepo>()
        // single() fails the test unless the new user has exactly one team.
        val team = runBlocking { repo.getTeams().getOrThrow() }.single()
        val members = runBlocking { repo.getTeamMembersWithProfiles(team.id!!).getOrThrow() }
        // The creator must be the team's only member, with role admin.
        assertEquals(listOf("admin"), members.map { it.role })
    }

    @Test
    fun tappingATeamSelectsItAndOpensHomepage() {
        openNewTeam("Команда Б")
        // The selection is read from the shared view model, then confirmed by fetching that team's
        // name.
        val teamId = GlobalContext.get().get<SharedTeamViewModel>().selectedTeamId.value
        assertEquals("Команда Б", runBlocking { GlobalContext.get().get<SUPRepo>().getTeamById(teamId!!).getOrThrow().name })
    }

    @Test
    fun pullingTheListDownReloadsIt() {
        signIn()
        addTeam("Своя")
        val admin = StandIn(newEmail())
        // A second account creates a team and adds the signed-in user as member, a change the open
        // list doesn't show yet.
        admin.addMember(admin.createTeam("Пригласили"), SupabaseClient.supabase.auth.currentUserOrNull()!!.id, "member")
        // Swiping the scrollable list from top to bottom reloads it.
        compose.onNode(hasScrollAction()).performTouchInput { swipeDown(startY = top, endY = bottom) }
        waitFor("Пригласили")
    }
}
