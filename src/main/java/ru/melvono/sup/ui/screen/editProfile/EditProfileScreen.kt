/*
 * Renders the profile editing form and passes user input back to a view model. EditProfileScreen
 * collects the view model's state flow and hands it, with the view model's action handler, to a
 * stateless content composable. That composable draws three text fields for name, surname and
 * username. Each field sends an update action on every change, and the save button sends
 * SendProfile. When the state reports saved, an effect navigates to the profile route and drops
 * the old profile entry from the back stack.
 */
package ru.melvono.sup.ui.screen.editProfile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import ru.melvono.sup.R
import ru.melvono.sup.ui.components.AppButton
import ru.melvono.sup.ui.components.AppTextField
import ru.melvono.sup.ui.navigation.ScreenRouts
import ru.melvono.sup.ui.screen.editProfile.EditProfileViewAction.SendProfile
import ru.melvono.sup.ui.screen.editProfile.EditProfileViewAction.UpdateName
import ru.melvono.sup.ui.screen.editProfile.EditProfileViewAction.UpdateSurname
import ru.melvono.sup.ui.screen.editProfile.EditProfileViewAction.UpdateUsername
import ru.melvono.sup.ui.theme.AppTheme

@Composable
fun EditProfileScreen(
    vm: EditProfileViewModel,
    navController: NavController
) {
    // collectAsState subscribes to the flow, so every new state the view model emits recomposes
    // the form with the latest values.
    val state by vm.state.collectAsState()
    // The bound reference sends every action straight to the view model, so the content keeps no
    // state of its own and only displays what it receives.
    EditProfileContent(state, vm::onAction, navController)
}

private val DefaultButtonOffset = 52.dp

@Composable
private fun EditProfileContent(
    state: EditProfileState,
    onAction: (EditProfileViewAction) -> Unit = {},
    navController: NavController
) {
    // Profile opens anew once the save has finished, so it loads the saved values.
    LaunchedEffect(state.saved) {
        // The effect restarts whenever saved changes, including on first composition. This check
        // keeps it from navigating while saved is false.
        if (state.saved) {
            // With inclusive set, popUpTo removes the existing Profile entry and everything above
            // it before pushing a new one. For example, a stack of Home, Profile, EditProfile
            // becomes Home, Profile, with no second Profile and no way back into the form.
            navController.navigate(ScreenRouts.Profile.route) {
                popUpTo(ScreenRouts.Profile.route) { inclusive = true }
            }
        }
    }
    // The back arrow calls navigateUp, which leaves the screen without sending SendProfile.
    // Unsaved edits therefore go nowhere.
    Scaffold(topBar = {
        CenterAlignedTopAppBar(title = {}, navigationIcon = {
            IconButton(onClick = {
                navController.navigateUp()
            }) {
                Icon(
                    painter = painterResource(R.drawable.arrow_back),
                    contentDescription = null,
                    tint = AppTheme.colors.onBackgroundPrimary,
                    modifier = Modifier.size(28.dp),
                )
            }

        }, modifier = Modifier.background(AppTheme.colors.surfaceBright))
    }) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(AppTheme.colors.surface),
            contentAlignment = Alignment.TopCenter
        ) {
            // The column spans the full width of the box. Its height comes from the box, which
            // lets the weighted spacer below push the button down.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AppTheme.offsets.medium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BasicText(text = stringResource(R.string.add_your_name),
                    style = AppTheme.textStyles.heading2,
                    modifier = Modifier.padding(bottom = AppTheme.offsets.small))

                // remember keyed on onAction keeps the same change lambda across recompositions
                // and rebuilds it only when the handler itself changes. The other two fields
                // follow the same pattern.
                AppTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = AppTheme.offsets.huge),
                    placeholder = stringResource(R.string.name),
                    value = state.name,
                    onValueChange = remember(onAction) { { name -> onAction(UpdateName(name)) } }
                )

                BasicText(text = stringResource(R.string.add_your_surname),
                    style = AppTheme.textStyles.heading2,
                    modifier = Modifier.padding(bottom = AppTheme.offsets.small))

                AppTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = AppTheme.offsets.huge),
                    placeholder = stringResource(R.string.surname),
                    value = state.surname,
                    onValueChange = remember(onAction) { { surname -> onAction(UpdateSurname(surname)) } }
                )

                BasicText(text = stringResource(R.string.add_your_username),
                    style = AppTheme.textStyles.heading2,
                    modifier = Modifier.padding(bottom = AppTheme.offsets.small))

                AppTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = AppTheme.offsets.huge),
                    placeholder = stringResource(R.string.username),
                    value = state.username,
                    onValueChange = remember(onAction) { { username -> onAction(UpdateUsername(username)) } }
                )

                // The error line appears only while state.error is true and disappears as soon as
                // the view model clears the flag.
                if (state.error) {
                    BasicText(text = stringResource(R.string.something_went_wrong), style = AppTheme.textStyles.smallText)
                }

                // A weight of 1f gives this spacer all the height left over after the fields. That
                // pins the save button to the bottom of the column.
                Spacer(modifier = Modifier.weight(1f))
                // The loading spinner and the enabled flag both come straight from state, so the
                // view model alone decides when a save can be started.
                AppButton(
                    text = stringResource(R.string.save_changes),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { onAction(SendProfile) },
                    isLoading = state.profileLoading,
                    enabled = state.buttonEnabled
                )
            }
        }
    }
}

@Preview
@Composable
private fun ProfileContentPreview() {
    // The preview passes a throwaway nav controller and relies on the default empty onAction, so
    // typing or tapping in it has no effect.
    val controller = rememberNavController()

    EditProfileContent(
        state = InitialEditProfileState,
        navController = controller
    )
}
