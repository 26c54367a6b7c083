/*
 * Tests e-mail code sign-in through the UI: the login button's enabled state, success and failure
 * with a code fetched from the backend, a second sign-in with the same address, and start-up with
 * a stored token. Success is checked through the toast, the access token in KeyValueStorage and
 * the Supabase client's current user.
 */
package ru.melvono.sup

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import io.github.jan.supabase.gotrue.auth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import ru.melvono.sup.data.KeyValueStorage
import ru.melvono.sup.data.repository.SupabaseClient

class SignInTest : AppTestBase() {

    @Test
    fun firstStartShowsSignInWithEmailFieldAndDisabledButton() {
        launch()
        waitFor(text(R.string.email))
        // With the e-mail field empty the login button is disabled; any typed text enables it.
        compose.onNodeWithText(text(R.string.loginButton)).assertIsNotEnabled()
        field(text(R.string.email)).performTextInput("someone@example.org")
        compose.onNodeWithText(text(R.string.loginButton)).assertIsEnabled()
    }

    @Test
    fun deliveredCodeSignsInStoresTokensAndOpensTeams() {
        signIn()
        waitForToast(text(R.string.you_logged))
        assertNotNull(KeyValueStorage(context).accessToken)
        compose.onNodeWithText(text(R.string.email)).assertDoesNotExist()
    }

    @Test
    fun wrongCodeShowsErrorAndStaysOnSignIn() {
        val email = newEmail()
        launch()
        waitFor(text(R.string.email))
        field(text(R.string.email)).performTextInput(email)
        click(text(R.string.loginButton))
        waitFor(text(R.string.verification_code))
        field(text(R.string.verification_code)).performTextInput(wrongCode(email))
        click(text(R.string.loginButton))
        // A wrong code gives an error toast, keeps the sign-in screen and stores no access token.
        waitForToast(text(R.string.error_occurred))
        compose.onNodeWithText(text(R.string.login)).assertExists()
        assertNull(KeyValueStorage(context).accessToken)
    }

    @Test
    fun sameUserSignsInASecondTime() {
        val email = signIn()
        val firstUserId = SupabaseClient.supabase.auth.currentUserOrNull()!!.id
        // closeActivity also clears the client session, and nulling the stored token makes the
        // next launch start at sign-in.
        closeActivity()
        KeyValueStorage(context).accessToken = null
        signIn(email)
        // Signing in again with the same e-mail yields the same user id.
        assertEquals(firstUserId, SupabaseClient.supabase.auth.currentUserOrNull()!!.id)
    }

    @Test
    fun storedTokenOpensTeamsOnStart() {
        signIn()
        // With the session and its stored token kept, a new launch skips sign-in.
        closeActivityKeepingSession()
        launch()
        waitFor(text(R.string.teams))
        compose.onNodeWithText(text(R.string.email)).assertDoesNotExist()
    }
}
