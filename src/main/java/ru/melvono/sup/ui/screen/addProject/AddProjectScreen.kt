/*
 * Shows the create-project form and sends the user's edits to a view model. AddProjectScreen
 * collects the view model's state and watches its navigateBack flag. It hands the state and the
 * view model's onAction to AddProjectContent, which holds no state of its own. From that state,
 * the content draws either an error panel or the name and description form. The form sends
 * UpdateName, UpdateDescription and SendProject actions back through onAction, and the view model
 * answers with a new state that recomposes the screen.
 */
package ru.melvono.sup.ui.screen.addProject

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import ru.melvono.sup.R
import ru.melvono.sup.ui.components.AppButton
import ru.melvono.sup.ui.components.AppTextField
import ru.melvono.sup.ui.navigation.ScreenRouts
import ru.melvono.sup.ui.theme.AppTheme

@Composable
fun AddProjectScreen(
    vm: AddProjectViewModel, navController: NavController
) {
    // collectAsState turns the view model's state flow into Compose state, so each new value it
    // emits recomposes this screen; the by delegate always reads the latest value.
    val state by vm.state.collectAsState()

    // Keyed on navigateBack, so the effect runs again only when the flag changes, not on every
    // recomposition. It navigates only while the flag is true, to a new Homepage in place of the
    // old one and this screen, so Back from it leads to Teams.
    LaunchedEffect(state.navigateBack) {
        if (state.navigateBack) navController.navigate(ScreenRouts.Homepage.route) {
            popUpTo(ScreenRouts.Homepage.route) { inclusive = true }
        }
    }
    // Passing vm::onAction as a plain function reference keeps AddProjectContent free of the view
    // model type, so the preview can call it with a fixed state.
    AddProjectContent(navController, vm::onAction, state)
}

/**
 * Everything on screen comes from state, and every user input leaves through onAction. The default
 * no-op onAction lets callers without a view model, such as the preview, render it.
 */
@Composable
fun AddProjectContent(
    navController: NavController,
    onAction: (AddProjectViewAction) -> Unit = {},
    state: AddProjectState,
) {
    // The back arrow calls navigateUp, which just returns up the back stack. This differs from the
    // Homepage rebuild that AddProjectScreen does once navigateBack turns true.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.create_project),
                        style = AppTheme.textStyles.topbar,
                    )
                },
                modifier = Modifier.background(AppTheme.colors.surfaceBright),
                navigationIcon = {
                    IconButton(
                        onClick = { navController.navigateUp() },
                        content = {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_arrow_back),
                                contentDescription = null
                            )
                        },
                    )
                },
            )
        }
    ) { inPad ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(inPad)
                .background(AppTheme.colors.surface)
        ) {
            // While error is true, the form is not drawn at all. The name and description typed so
            // far stay in state and reappear once the flag clears.
            if (state.error) {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.surface)
                ) {
                    // Error block starts a quarter of the screen height down
                    Column (
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = LocalConfiguration.current.screenHeightDp.dp / 4)
                    ){
                        // Column children can use align, so each text is centred on its own while
                        // the Column spans the full width.
                        BasicText(
                            text = stringResource(R.string.something_went_wrong),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            style = AppTheme.textStyles.largeText,
                        )
                        // A null errorMessage falls back to a generic localized message, so this
                        // line always shows some text under the heading.
                        BasicText(
                            text = state.errorMessage ?: stringResource(R.string.unknown_error_has_occurred),
                            modifier = Modifier
                                .padding(
                                    top = AppTheme.offsets.large,
                                    bottom = DefaultButtonOffset
                                )
                                .align(Alignment.CenterHorizontally),
                            style = AppTheme.textStyles.smallText,
                        )

                        AppButton(
                            text = stringResource(R.string.retry),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(AppTheme.offsets.medium),
                            isLoading = state.addProjectButtonLoading,
                            onClick = {},
                            containerColor = AppTheme.colors.error,
                        )
                    }
                }
            } else {
                // This Column is the form branch. Its height is bounded by the surrounding Box,
                // which is what lets the weighted Spacer below take up the leftover space.
                Column(modifier = Modifier.fillMaxWidth().padding(AppTheme.offsets.medium)) {

                    BasicText(
                        text = stringResource(R.string.name_project),
                        modifier = Modifier.padding(bottom = AppTheme.offsets.small),
                        style = AppTheme.textStyles.heading2,
                    )

                    // The field only shows state.name, so a keystroke appears once the view model
                    // emits a state with the updated name; each change is sent as UpdateName.
                    AppTextField(
                        value = state.name,
                        onValueChange = { onAction(AddProjectViewAction.UpdateName(it)) },
                        placeholder = stringResource(R.string.name_project),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = AppTheme.offsets.huge),

                    )

                    BasicText(
                        text = stringResource(R.string.description_project),
                        modifier = Modifier.padding(bottom = AppTheme.offsets.small),
                        style = AppTheme.textStyles.heading2,
                    )

                    // The description field is multiline with a fixed height of 250 dp, and its
                    // text starts at the top-left corner, so it works as a text area instead of a
                    // one-line input.
                    AppTextField(
                        value = state.description,
                        onValueChange = { onAction(AddProjectViewAction.UpdateDescription(it)) },
                        placeholder = stringResource(R.string.description_project),
                        singleLine = false,
                        height = 250.dp,
                        textAlign = Alignment.TopStart,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = AppTheme.offsets.large),
                    )

                    // A weight of 1f makes this Spacer take all the height left in the Column,
                    // which pushes the add button to the bottom of the screen whatever the field
                    // sizes are.
                    Spacer(Modifier.weight(1f))
                    // enabled and isLoading are both read from state. Tapping the button only
                    // sends SendProject, and the view model decides what happens next.
                    AppButton(
                        text = stringResource(R.string.add_project_button),
                        modifier = Modifier
                            .fillMaxWidth(),
                        isLoading = state.addProjectLoading,
                        onClick = { onAction(AddProjectViewAction.SendProject) },
                        enabled = state.buttonEnabled,
                    )

                }
            }
        }

    }
}

/**
 * PreviewLightDark produces two previews, one in the light theme and one in the dark theme.
 */
@PreviewLightDark()
@Composable
fun AddProjectScreenPreview() {
    // Only navController and state are passed here. onAction keeps its no-op default, so typing or
    // tapping in the preview changes nothing.
    AddProjectContent(
        navController = rememberNavController(),
        state = InitialAddProjectState,
    )
}

/**
 * This is the gap between the error message and the retry button in the error panel.
 */
private val DefaultButtonOffset = 52.dp
