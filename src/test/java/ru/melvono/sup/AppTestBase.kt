package ru.melvono.sup

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.github.jan.supabase.gotrue.auth
import java.net.URI
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import ru.melvono.sup.data.repository.SupabaseClient

/**
 * Starts MainActivity as the app does, against the stand-in backend (stubs/backend.py, started by
 * .ci/run), and drives it through its Compose UI.
 */
@RunWith(AndroidJUnit4::class)
abstract class AppTestBase {
    @get:Rule
    val compose = createEmptyComposeRule()

    private var scenario: ActivityScenario<MainActivity>? = null

    val context: Context get() = ApplicationProvider.getApplicationContext()

    @After
    fun closeActivity() {
        closeActivityKeepingSession()
        runBlocking { SupabaseClient.supabase.auth.clearSession() }
    }

    fun closeActivityKeepingSession() {
        scenario?.close()
        scenario = null
    }

    fun launch(intent: Intent = Intent(context, MainActivity::class.java)) {
        scenario = ActivityScenario.launch(intent)
    }

    fun pressBack() {
        scenario?.onActivity { it.onBackPressedDispatcher.onBackPressed() }
    }

    fun text(id: Int, vararg args: Any): String = context.getString(id, *args)

    fun waitFor(text: String, timeout: Long = 15_000, substring: Boolean = false) {
        compose.waitUntil(timeout) {
            compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
        }
    }

    fun waitGone(text: String, timeout: Long = 15_000) {
        compose.waitUntil(timeout) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }
    }

    /** Waits for a condition that reads no UI, letting the main looper run between checks. */
    fun waitUntil(timeout: Long = 15_000, condition: () -> Boolean) {
        compose.waitUntil(timeout) {
            compose.waitForIdle()
            condition()
        }
    }

    fun waitForToast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    fun field(placeholder: String): SemanticsNodeInteraction =
        compose.onNode(hasSetTextAction() and hasText(placeholder))

    fun click(text: String) {
        waitFor(text)
        compose.onNodeWithText(text).scrolledTo().performClick()
    }

    /** Clicks the first node with this content description, scrolled into view. */
    fun clickDescribed(description: String) {
        compose.waitUntil(15_000) {
            compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onAllNodesWithContentDescription(description)[0].scrolledTo().performClick()
    }

    /** Nodes outside a scrolled column's view take no touch; nodes in no scrolled column stay put. */
    private fun SemanticsNodeInteraction.scrolledTo() = apply { runCatching { performScrollTo() } }

    /** A code that is not the one delivered. */
    fun wrongCode(email: String): String =
        ((deliveredCode(email).toInt() + 1) % 1_000_000).toString().padStart(6, '0')

    fun newEmail() = "user-${UUID.randomUUID()}@example.org"

    /** Signs in through the sign-in screen, as a person would, and waits for Teams. */
    fun signIn(email: String = newEmail()): String {
        launch()
        waitFor(text(R.string.email))
        field(text(R.string.email)).performTextInput(email)
        click(text(R.string.loginButton))
        waitFor(text(R.string.verification_code))
        field(text(R.string.verification_code)).performTextInput(deliveredCode(email))
        click(text(R.string.loginButton))
        waitFor(text(R.string.teams))
        return email
    }

    /** Adds a team through Teams (its list empty) and waits for it there. */
    fun addTeam(name: String) {
        click(text(R.string.add_team))
        field(text(R.string.team_name)).performTextInput(name)
        click(text(R.string.add_team))
        waitFor(text(R.string.teams))
        waitFor(name)
    }

    /** Signs in a new user, adds a team through Teams and opens it on Homepage. */
    fun openNewTeam(name: String = "Команда") {
        signIn()
        addTeam(name)
        click(name)
        waitFor(text(R.string.projects_title))
    }

    /** Adds a team's first project through Homepage's empty-list button and waits for it in the list. */
    fun addProject(name: String, description: String) {
        waitFor("Список проектов пуст. Вы можете добавить новый проект.")
        click(text(R.string.add_project_button))
        waitFor(text(R.string.create_project))
        // The button follows the name alone: a description without one leaves it off.
        field(text(R.string.description_project)).performTextInput(description)
        compose.onNodeWithText(text(R.string.add_project_button)).assertIsNotEnabled()
        field(text(R.string.name_project)).performTextInput(name)
        click(text(R.string.add_project_button))
        waitFor(text(R.string.projects_title))
        waitFor(name)
    }

    companion object {
        val BACKEND: String = System.getProperty("sup.supabase.url", "http://localhost:54321")

        /** The last code the stand-in delivered for this e-mail. */
        fun deliveredCode(email: String): String =
            Regex("\"code\": \"(\\d+)\"").find(URI("$BACKEND/stub/otp?email=$email").toURL().readText())!!.groupValues[1]
    }
}
