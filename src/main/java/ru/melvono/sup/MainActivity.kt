/*
 * Entry activity: a link carrying a team_token query parameter starts a join in the background,
 * then the start route is chosen and handed to the Compose navigation graph inside the app theme.
 * The join runs in lifecycleScope alongside the UI being set, and its result is not read here.
 */
package ru.melvono.sup

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.compose.KoinAndroidContext
import ru.melvono.sup.data.KeyValueStorage
import ru.melvono.sup.domain.teams.usecases.JoinTeamByTokenUseCase
import ru.melvono.sup.ui.navigation.NavigationGraph
import ru.melvono.sup.ui.navigation.ScreenRouts
import ru.melvono.sup.ui.theme.AppTheme

class MainActivity : ComponentActivity() {
    private val storage: KeyValueStorage by inject()
    private val joinTeamByTokenUseCase: JoinTeamByTokenUseCase by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An invite link (GenerateInviteLinkUseCase) opened on this device joins its team.
        intent?.data?.getQueryParameter("team_token")?.let { token ->
            lifecycleScope.launch { joinTeamByTokenUseCase.execute(token) }
        }
        // Only the presence of a stored access token is tested, once per creation: any token opens
        // Teams, none opens SignIn, and whether that token still works is not checked here.
        val startScreen = if (storage.accessToken != null) ScreenRouts.Teams.route else ScreenRouts.SignIn.route
        setContent {
            // Compose reads the Koin that the Application started.
            KoinAndroidContext {
                AppTheme {
                    NavigationGraph(rememberNavController(), startScreen)
                }
            }
        }
    }
}
