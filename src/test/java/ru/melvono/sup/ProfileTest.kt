/*
 * Tests the profile screen reached from a new team's home screen: editing and saving the profile,
 * a save that fails once the session has ended, and the about section with sign-out. Saves are
 * checked both on screen and through SUPRepo.getProfile. Sign-out is checked through the stored
 * access token and the Supabase client's session.
 */
package ru.melvono.sup

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import io.github.jan.supabase.gotrue.auth
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.koin.core.context.GlobalContext
import ru.melvono.sup.data.KeyValueStorage
import ru.melvono.sup.data.repository.SUPRepo
import ru.melvono.sup.data.repository.SupabaseClient

class ProfileTest : AppTestBase() {

    /**
     * Each test starts with a new user and team, then opens the profile from the home screen's
     * profile button.
     */
    private fun openProfile() {
        openNewTeam()
        compose.onNodeWithContentDescription(text(R.string.profile)).performClick()
        waitFor(text(R.string.edit_profile))
    }

    @Test
    fun editedProfileIsStoredAndShown() {
        openProfile()
        // A new user has no profile fields yet, which shows as the empty placeholder.
        waitFor(text(R.string.empty_placeholder))
        click(text(R.string.edit_profile))
        // Eight characters of a random UUID give each run its own username.
        val username = "user_${UUID.randomUUID().toString().take(8)}"
        field(text(R.string.username)).performTextInput(username)
        // A username alone leaves the save button off until name and surname are there too.
        compose.onNodeWithText(text(R.string.save_changes)).assertIsNotEnabled()
        field(text(R.string.name)).performTextInput("Иван")
        field(text(R.string.surname)).performTextInput("Петров")
        click(text(R.string.save_changes))
        waitFor(text(R.string.edit_profile))
        waitFor(username)
        compose.onNodeWithText("Иван").assertExists()
        compose.onNodeWithText("Петров").assertExists()
        val stored = runBlocking { GlobalContext.get().get<SUPRepo>().getProfile().getOrThrow() }
        // Username, name and surname are compared in one list, so any mismatch shows all three.
        assertEquals(listOf(username, "Иван", "Петров"), listOf(stored.username, stored.name, stored.surname))
    }

    @Test
    fun aFailedSaveShowsAnErrorAndKeepsTheForm() {
        openProfile()
        click(text(R.string.edit_profile))
        field(text(R.string.name)).performTextInput("Иван")
        field(text(R.string.surname)).performTextInput("Петров")
        field(text(R.string.username)).performTextInput("ivan")
        // The session has ended by the time the user saves.
        runBlocking { SupabaseClient.supabase.auth.clearSession() }
        click(text(R.string.save_changes))
        // The error appears inside the edit form: its add-your-name text remains and no retry
        // action is offered.
        waitFor(text(R.string.something_went_wrong))
        compose.onNodeWithText(text(R.string.add_your_name)).assertExists()
        compose.onNodeWithText(text(R.string.retry)).assertDoesNotExist()
    }

    @Test
    fun aboutShowsTheVersionAndExitSignsOutForGood() {
        openProfile()
        compose.onNodeWithContentDescription("about").performClick()
        // The test expects version name 1.0 and build number 1 from the app's package info.
        waitFor(text(R.string.version, "1.0"))
        compose.onNodeWithText(text(R.string.build_number, 1)).assertExists()
        click(text(R.string.exitButton))
        waitFor(text(R.string.login))
        // Exit clears both the access token in KeyValueStorage and the Supabase client's current
        // session.
        assertNull(KeyValueStorage(context).accessToken)
        assertNull(SupabaseClient.supabase.auth.currentSessionOrNull())
        compose.waitForIdle()
        // Once the sign-in screen settles, back must reach neither Teams nor a team's home screen,
        // so neither remains behind it.
        pressBack()
        compose.onNodeWithText(text(R.string.teams)).assertDoesNotExist()
        compose.onNodeWithText(text(R.string.projects_title)).assertDoesNotExist()
    }
}
