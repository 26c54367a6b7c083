/*
 * Tests the team management sheet opened from a team's home screen: renaming and drafts, adding
 * and removing members, deleting, leaving, and joining by invite link. Other users are made with
 * StandIn, which signs in and writes rows over HTTP beside the app's session. Results are checked
 * on screen and through SUPRepo, with the team id read from SharedTeamViewModel.
 */
package ru.melvono.sup

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import io.github.jan.supabase.gotrue.auth
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.melvono.sup.data.KeyValueStorage
import ru.melvono.sup.data.SharedTeamViewModel
import ru.melvono.sup.data.repository.SUPRepo
import ru.melvono.sup.data.repository.SupabaseClient

class TeamSheetTest : AppTestBase() {
    private val repo get() = GlobalContext.get().get<SUPRepo>()

    /**
     * Opens the sheet through the team management button and waits for its members label.
     */
    private fun openSheet() {
        clickDescribed(text(R.string.team_management))
        waitFor(text(R.string.team_members_label))
    }

    /**
     * A second user with a fresh e-mail and a random username.
     */
    private fun other() = StandIn(newEmail())

    @Test
    fun adminSeesTheTeamRenamesItAndABlankNameIsRefused() {
        openNewTeam("Старое имя")
        openSheet()
        // The creator is marked as the current user and shown with the admin role.
        waitFor(text(R.string.current_user_indicator))
        compose.onNodeWithText(text(R.string.role_admin)).assertExists()

        clickDescribed(text(R.string.edit))
        // The first editable node is the team name field; this handle is kept for the later edits.
        val nameField = compose.onAllNodes(hasSetTextAction())[0]
        nameField.performTextClearance()
        clickDescribed(text(R.string.save_changes))
        // A cleared name is refused with an error message.
        waitFor("Название команды не может быть пустым", substring = true)

        nameField.performTextReplacement("Новое имя")
        clickDescribed(text(R.string.save_changes))
        waitFor("Команда обновлена.")
        val teamId = GlobalContext.get().get<SharedTeamViewModel>().selectedTeamId.value!!
        // The backend now holds the new name.
        assertEquals("Новое имя", runBlocking { repo.getTeamById(teamId).getOrThrow().name })

        // Switching fields drops a draft, so coming back to a field shows no unsaved changes.
        val unsaved = text(R.string.unsaved_changes_indicator)
        clickDescribed(text(R.string.edit))
        nameField.performTextInput("!")
        waitFor(unsaved)
        clickDescribed(text(R.string.edit))
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Описание")
        waitFor(unsaved)
        clickDescribed(text(R.string.edit))
        // After two drafts, further edit taps show no unsaved indicator, because each switch
        // dropped its draft.
        compose.onNodeWithText(unsaved).assertDoesNotExist()
        clickDescribed(text(R.string.edit))
        compose.onNodeWithText(unsaved).assertDoesNotExist()
    }

    @Test
    fun adminAddsAMemberByUsernameRefusesUnknownAndRepeatedOnesAndRemovesIt() {
        val member = other()
        openNewTeam()
        openSheet()
        val newMember = field(text(R.string.new_member_user_id_label))
        // A random username matches no profile and is refused with a not-found message.
        newMember.performTextInput("nobody_${UUID.randomUUID()}")
        clickDescribed(text(R.string.add_button))
        waitFor("не найден", substring = true)

        newMember.performTextClearance()
        newMember.performTextInput(member.username)
        clickDescribed(text(R.string.add_button))
        // The StandIn's username adds it, and the new row shows the Member role label.
        waitFor(text(R.string.role_prefix, "Member"))

        // Typed without clearing, since the field is empty after a successful add; the same user
        // again is refused as already a member.
        newMember.performTextInput(member.username)
        clickDescribed(text(R.string.add_button))
        waitFor("уже является участником", substring = true)

        clickDescribed(text(R.string.remove_member_button))
        waitGone(text(R.string.role_prefix, "Member"))
        val teamId = GlobalContext.get().get<SharedTeamViewModel>().selectedTeamId.value!!
        // After the removal only the admin remains.
        assertEquals(1, runBlocking { repo.getTeamMembersWithProfiles(teamId).getOrThrow() }.size)
    }

    @Test
    fun adminDeletesTheTeamAfterConfirming() {
        openNewTeam("Удаляемая")
        openSheet()
        val teamId = GlobalContext.get().get<SharedTeamViewModel>().selectedTeamId.value!!
        click(text(R.string.delete_team_button))
        click(text(R.string.delete_button))
        waitFor(text(R.string.teams))
        waitGone("Удаляемая")
        // Reading the deleted team now fails.
        assertTrue(runBlocking { repo.getTeamById(teamId) }.isFailure)
    }

    @Test
    fun memberLeavesTheTeamAfterConfirming() {
        val admin = other()
        val email = signIn()
        // The other user creates the team and adds this user as a member over HTTP, so the app is
        // relaunched to load it.
        val teamId = admin.createTeam("Чужая")
        admin.addMember(teamId, SupabaseClient.supabase.auth.currentUserOrNull()!!.id, "member")
        closeActivityKeepingSession()
        launch()
        click("Чужая")
        waitFor(text(R.string.projects_title))
        openSheet()
        waitFor(text(R.string.role_member))
        click(text(R.string.leave_team_button))
        click(text(R.string.leave_button))
        waitFor(text(R.string.teams))
        waitGone("Чужая")
        // The team is also gone from this user's teams on the backend.
        assertTrue(runBlocking { repo.getTeams().getOrThrow() }.none { it.id == teamId })
    }

    @Test
    fun inviteLinkShownByTheAdminJoinsAnotherUser() {
        openNewTeam("По ссылке")
        openSheet()
        click(text(R.string.invite_via_link_button))
        waitFor(text(R.string.copy_invite_link_button))
        val teamId = GlobalContext.get().get<SharedTeamViewModel>().selectedTeamId.value!!
        // The expected link is built from the team's invite token.
        val link = runBlocking { repo.getTeamById(teamId).getOrThrow() }.invite_token!!
            .let { "https://teams.example/join?team_token=$it" }
        compose.onNodeWithText(text(R.string.invite_link_prefix, link)).assertExists()
        click(text(R.string.copy_invite_link_button))
        val clipboard = context.getSystemService(ClipboardManager::class.java)
        // Copying puts exactly this link on the system clipboard.
        assertEquals(link, clipboard?.primaryClip?.getItemAt(0)?.text.toString())
        closeActivity()
        // The admin is signed out, and the stored token is cleared so that the next launch asks
        // for sign-in as a new user.
        KeyValueStorage(context).accessToken = null

        signIn()
        closeActivityKeepingSession()
        // Opening the link as a VIEW intent to MainActivity joins the signed-in user, and the team
        // then appears among their teams.
        launch(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(context, MainActivity::class.java))
        waitUntil { runBlocking { repo.getTeams().getOrThrow() }.any { it.id == teamId } }
    }
}
