package ru.melvono.sup

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import ru.melvono.sup.data.KeyValueStorage

class SignInTest : AppTestBase() {

    @Test
    fun firstStartShowsSignInWithEmailFieldAndDisabledButton() {
        launch()
        waitFor(text(R.string.email))
        compose.onNodeWithText(text(R.string.loginButton)).assertIsNotEnabled()
        field(text(R.string.email)).performTextInput("someone@example.org")
        compose.onNodeWithText(text(R.string.loginButton)).assertIsEnabled()
    }

    @Test
    fun deliveredCodeSignsInStoresTokensAndOpensTeams() {
        signIn()
        assertEquals(text(R.string.you_logged), ShadowToast.getTextOfLatestToast())
        assertNotNull(KeyValueStorage(context).accessToken)
    }
}
