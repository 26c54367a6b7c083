/*
 * Shows an about screen and turns a sign-out result into navigation. AboutScreen collects the view
 * model's state for rendering. In a separate coroutine it listens to the view model's sign-out
 * result flow, and a logged-out or unknown-error result sends the user to sign-in with the back
 * stack cleared up to and including Teams. AboutContent works only from its parameters: it draws
 * the logo, a title, the version name, the build number and a sign-out button. A tap on that
 * button is forwarded as AboutViewAction.SignOut to the view model's onAction, so both the
 * sign-out request and its outcome pass through the view model.
 */
package ru.melvono.sup.ui.screen.about

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import ru.melvono.sup.R
import ru.melvono.sup.domain.results.ResultProfile
import ru.melvono.sup.ui.components.AppButton
import ru.melvono.sup.ui.navigation.ScreenRouts
import ru.melvono.sup.ui.theme.AppTheme
import ru.melvono.sup.utils.getVersionCode
import ru.melvono.sup.utils.getVersionName

@Composable
fun AboutScreen(vm: AboutViewModel, navController: NavController) {
    // collectAsState makes each new AboutState recompose the content below.
    val state by vm.state.collectAsState()
    // After sign-out go to sign-in, dropping the whole back stack (Teams is its root)
    LaunchedEffect(vm) {
        // Keyed on vm, so the collection starts once per view model instance and is cancelled when
        // the screen leaves composition; a different vm restarts it.
        vm.loggedOutResult.collect {
            when (it) {
                is ResultProfile.LoggedOut<*> -> navController.navigate(ScreenRouts.SignIn.route) {
                    popUpTo(ScreenRouts.Teams.route) {
                        // With inclusive, Teams itself is popped too, so Back from sign-in
                        // cannot return to any signed-in screen.
                        inclusive = true
                    }
                }
                is ResultProfile.UnknownError<*> -> navController.navigate(ScreenRouts.SignIn.route) {
                    popUpTo(ScreenRouts.Teams.route) {
                        inclusive = true
                    }
                }
                else -> Unit
            }
        }
    }
    // Passing vm::onAction keeps AboutContent independent of the view model, which lets the
    // preview call it with only defaults.
    AboutContent(state, vm::onAction, navController)
}

/**
 * context defaults to the composition's LocalContext and is used only to read the version name and
 * code.
 */
@Composable
private fun AboutContent(
    state: AboutState,
    onAction: (AboutViewAction) -> Unit = {},
    navController: NavController,
    context: Context = LocalContext.current
) {
    // The back arrow calls navigate with the Profile route, which adds a Profile entry on top of
    // the stack instead of popping this screen.
    Scaffold(topBar = {
        CenterAlignedTopAppBar(
            title = { Text(text = "Иван Петров") },
            modifier = Modifier.background(AppTheme.colors.surfaceBright),
            navigationIcon = {
                IconButton(onClick = { navController.navigate(ScreenRouts.Profile.route) }) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "ArrowBack"
                    )
                }
            }
        )
    }) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(AppTheme.colors.surface),
            contentAlignment = Alignment.TopCenter,
        ) {
            // This column sits at the top of the Box, while the sign-out button is aligned on its
            // own to the bottom of the same Box, so the two overlap only if this content grows
            // tall.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AppTheme.offsets.medium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.trello_svgrepo_com),
                        contentDescription = "logo"
                    )
                    Column(
                        modifier = Modifier.padding(start = AppTheme.offsets.medium),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        BasicText(
                            text = stringResource(id = R.string.igor),
                            style = AppTheme.textStyles.heading3
                        )
                        // The value from getVersionName is passed as the format argument of the
                        // version string resource.
                        BasicText(
                            text = stringResource(id = R.string.version, getVersionName(context)),
                            style = AppTheme.textStyles.lightText.copy(color = AppTheme.colors.lightGrey),
                            modifier = Modifier.padding(top = AppTheme.offsets.small)
                        )
                        // The build number follows the same pattern, with getVersionCode supplying
                        // the argument.
                        BasicText(
                            text = stringResource(
                                id = R.string.build_number,
                                getVersionCode(context)
                            ),
                            style = AppTheme.textStyles.lightText.copy(color = AppTheme.colors.lightGrey)
                        )
                    }
                }
            }
            // While state.aboutLoading is true the button shows its loading state; each tap sends
            // SignOut, and the LoggedOut or UnknownError result comes back through the flow
            // collected in AboutScreen.
            AppButton(
                stringResource(id = R.string.exitButton),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AppTheme.offsets.medium)
                    .align(Alignment.BottomCenter),
                isLoading = state.aboutLoading,
                onClick = { onAction(AboutViewAction.SignOut) },
                containerColor = AppTheme.colors.error
            )
        }
    }
}

@Composable
@Preview
private fun AboutContentPreview() {
    // The preview supplies InitialAboutState and a fresh NavController and keeps the no-op
    // onAction default, so tapping sign-out does nothing here.
    AboutContent(
        state = InitialAboutState,
        navController = rememberNavController()
    )
}
