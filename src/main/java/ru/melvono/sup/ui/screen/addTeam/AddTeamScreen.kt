/*
 * Renders the team-creation form and its error view from an AddTeamState, and sends user input out
 * as AddTeamViewAction values. AddTeamScreen collects the view model's state flow and passes it,
 * with the view model's onAction, to AddTeamContent. AddTeamContent keeps no state of its own:
 * each edit or tap goes out through onAction and returns only as a new state. When state.error is
 * true, an error message and a retry button replace the form; otherwise the name field, the
 * description field and the add button are shown. The navigateBack flag in the state moves the app
 * to the teams list.
 */
package ru.melvono.sup.ui.screen.addTeam

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import androidx.compose.runtime.collectAsState
import ru.melvono.sup.R
import ru.melvono.sup.ui.components.AppButton
import ru.melvono.sup.ui.components.AppTextField
import ru.melvono.sup.ui.navigation.ScreenRouts
import ru.melvono.sup.ui.theme.AppTheme

/**
 * Bottom padding of the error message, which sets the gap between that text and the retry button
 * below it.
 */
private val DefaultButtonOffset = 52.dp

@Composable
fun AddTeamScreen(
    vm: AddTeamViewModel,
    navController: NavController,
) {
    // collectAsState subscribes to vm.state while this composable is in composition, and each
    // emitted value triggers a recomposition with the new state.
    val state by vm.state.collectAsState()
    // Passing vm::onAction as a function reference keeps AddTeamContent free of any view model, so
    // the preview can call it with a plain state and the default no-op handler.
    AddTeamContent(
        navController = navController,
        onAction = vm::onAction,
        state = state
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AddTeamContent(
    navController: NavController,
    onAction: (AddTeamViewAction) -> Unit = {},
    state: AddTeamState
) {
    // The effect restarts only when navigateBack changes, and goes back only when the new value
    // is true. Teams is opened anew in place of the old entry, so its list shows the new team.
    LaunchedEffect(state.navigateBack) {
        if (state.navigateBack) {
            // popUpTo with inclusive = true also removes this add-team entry, which sits above
            // Teams, so pressing back from the new Teams does not reopen the form.
            navController.navigate(ScreenRouts.Teams.route) {
                popUpTo(ScreenRouts.Teams.route) { inclusive = true }
            }
        }
    }

    // The top bar's back arrow calls navigateUp, which leaves without the popUpTo route used after
    // a save, so Teams is shown as it already was.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.create_team),
                        style = AppTheme.textStyles.heading2,
                        color = AppTheme.colors.contentPrimary
                    )
                },
                modifier = Modifier.background(AppTheme.colors.surfaceBright),
                navigationIcon = {
                    IconButton(
                        onClick = { navController.navigateUp() },
                        content = {
                            Icon(
                                painter = painterResource(R.drawable.ic_back),
                                contentDescription = null,
                                tint = AppTheme.colors.contentPrimary
                            )
                        }
                    )
                }
            )
        }
    ) { innerPadding ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(AppTheme.colors.surface)
        ) {

            // The error view replaces the whole form. The typed name and description stay in
            // state, so they come back when error turns false.
            if (state.error) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppTheme.colors.surface),
                ) {
                    // screenHeightDp is the height of the whole screen, not of this Box, so the
                    // offset does not shrink with the top bar. For example, an 800 dp screen gives
                    // a top padding of 200.dp.
                    val quarterScreenHeight = LocalConfiguration.current.screenHeightDp.dp / 4

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = quarterScreenHeight)
                    ) {

                        BasicText(
                            text = stringResource(R.string.something_went_wrong),
                            style = AppTheme.textStyles.largeText,
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                        )

                        // If errorMessage is null, a generic unknown-error string is shown
                        // instead.
                        BasicText(
                            text = state.errorMessage
                                ?: stringResource(R.string.unknown_error_has_occurred),
                            style = AppTheme.textStyles.smallText,
                            modifier = Modifier
                                .padding(top = AppTheme.offsets.large, bottom = DefaultButtonOffset)
                                .align(Alignment.CenterHorizontally)
                        )

                        // The spinner on this button follows addTeamButtonLoading, a different
                        // flag from the one used by the add button.
                        AppButton(
                            stringResource(R.string.retry),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(AppTheme.offsets.medium),
                            isLoading = state.addTeamButtonLoading,
                            onClick = {},
                            containerColor = AppTheme.colors.error
                        )
                    }
                }

            } else {

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(AppTheme.offsets.medium),
                ) {

                    BasicText(
                        text = stringResource(R.string.team_name),
                        style = AppTheme.textStyles.heading2,
                        modifier = Modifier
                            .padding(bottom = AppTheme.offsets.small)
                    )

                    // The field is controlled. It shows state.name, and each keystroke sends
                    // UpdateName, so the text changes on screen only after the view model emits a
                    // state with the new name.
                    AppTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = AppTheme.offsets.huge),
                        value = state.name,
                        onValueChange = { onAction(AddTeamViewAction.UpdateName(it)) },
                        placeholder = stringResource(R.string.team_name)
                    )

                    BasicText(
                        text = stringResource(R.string.team_description_optional),
                        style = AppTheme.textStyles.heading2,
                        modifier = Modifier
                            .padding(bottom = AppTheme.offsets.small)
                    )

                    // Multi-line description field with a fixed 250.dp height and its text
                    // anchored to the top-left corner rather than centred.
                    AppTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = AppTheme.offsets.large),
                        value = state.description,
                        onValueChange = { onAction(AddTeamViewAction.UpdateDescription(it)) },
                        placeholder = stringResource(R.string.team_description),
                        singleLine = false,
                        height = 250.dp,
                        textAlign = Alignment.TopStart
                    )

                    // The weighted spacer takes whatever height the Column has left inside the
                    // Box, so the add button sits at the bottom of the content area.
                    Spacer(modifier = Modifier.weight(1f))

                    // The button sends SendTeam. buttonEnabled decides whether it can be tapped,
                    // and addTeamLoading decides whether it shows a spinner.
                    AppButton(
                        stringResource(R.string.add_team),
                        modifier = Modifier
                            .fillMaxWidth(),
                        isLoading = state.addTeamLoading,
                        onClick = { onAction(AddTeamViewAction.SendTeam) },
                        enabled = state.buttonEnabled
                    )

                }

            }
        }
    }
}

/**
 * The preview uses InitialAddTeamState and the no-op onAction, so edits and taps change nothing.
 */
@Composable
@Preview
internal fun AddTeamScreenPreview() {
    // rememberNavController supplies a controller that is never used here, since
    // InitialAddTeamState is passed and the preview issues no navigation calls.
    AddTeamContent(
        navController = rememberNavController(),
        state = InitialAddTeamState
    )
}
