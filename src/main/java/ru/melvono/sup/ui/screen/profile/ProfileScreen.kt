/*
 * Shows a user's profile screen. ProfileScreen collects the view model's state flow and passes
 * each new value, plus the view model's onAction, to ProfileContent. ProfileContent draws a top
 * bar and one of three bodies: an error flag takes precedence and shows a message with a retry
 * button; otherwise a loading flag shows a centred spinner; otherwise the profile item appears
 * with an edit button below it. Pull-to-refresh and retry both send the same LoadProfile action
 * back to the view model, so any new state arrives only through the collected flow.
 */
package ru.melvono.sup.ui.screen.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import ru.melvono.sup.R
import ru.melvono.sup.data.database.profile.ProfileEntity
import ru.melvono.sup.ui.components.AppButton
import ru.melvono.sup.ui.components.ListProfileItem
import ru.melvono.sup.ui.theme.AppTheme

@Composable
fun ProfileScreen(
    vm: ProfileViewModel,
    navController: NavController
) {
    // collectAsState recomposes the screen whenever the view model emits a new state, so nothing
    // below keeps its own copy of the profile data.
    val state by vm.state.collectAsState()

    ProfileContent(
        state = state,
        onAction = vm::onAction,
        navController = navController,
    )
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterialApi::class)
@Composable
private fun ProfileContent(
    state: ProfileState,
    onAction: (ProfileViewAction) -> Unit = {},
    navController: NavController
) {

    var refreshing by remember { mutableStateOf(false) }

    // The lambda is keyed on onAction, so recompositions reuse the same instance while the handler
    // stays the same and build a new one only if a different handler is passed.
    val refresh = remember(onAction) {
        {
            onAction(ProfileViewAction.LoadProfile)
        }
    }

    // Pull gestures on the Box below call refresh, which only dispatches LoadProfile. The
    // indicator's visibility is driven by state.profileLoading, which is passed to
    // PullRefreshIndicator, rather than by the local refreshing flag.
    val refreshState = rememberPullRefreshState(
        refreshing = refreshing,
        onRefresh = refresh
    )

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { TopBarTitle(state) },
                modifier = Modifier.background(AppTheme.colors.surfaceBright),
                navigationIcon = { TopBarNavigationIcon(navController) },
                actions = { TopBarActions(navController) }
            )
        }
    ) { paddings ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddings)
                .background(AppTheme.colors.surface)
                .pullRefresh(refreshState),
            contentAlignment = Alignment.TopCenter
        ) {

            // The indicator shows progress while state.profileLoading is true and is pinned to the
            // top centre of the content area.
            PullRefreshIndicator(
                state.profileLoading,
                refreshState,
                Modifier.align(Alignment.TopCenter)
            )

            // The error check comes before the loading check, so a failed state keeps this panel
            // visible even while a retry is loading. During that time the retry button shows its
            // own progress through isLoading.
            if (state.error) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppTheme.colors.surface),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The message starts a quarter of the screen height down. For example, on a
                    // screen 800dp tall, the column begins 200dp from the top.
                    val quarterScreenHeight: Dp =
                        LocalConfiguration.current.screenHeightDp.dp / 4

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = quarterScreenHeight)
                    ) {
                        BasicText(
                            text = stringResource(R.string.something_went_wrong),
                            style = AppTheme.textStyles.largeText,
                            modifier = Modifier.align(Alignment.CenterHorizontally)
                        )
                        // If errorMessage is null, a generic localized message is shown instead.
                        BasicText(
                            text = state.errorMessage
                                ?: stringResource(R.string.unknown_error_has_occurred),
                            style = AppTheme.textStyles.smallText,
                            modifier = Modifier
                                .padding(
                                    top = AppTheme.offsets.large,
                                    bottom = DefaultButtonOffset
                                )
                                .align(Alignment.CenterHorizontally)
                        )

                        // This is the same LoadProfile dispatch that pull-to-refresh uses,
                        // remembered per onAction so recompositions don't create a new lambda.
                        val onRetryClick = remember(onAction) {
                            {
                                onAction(ProfileViewAction.LoadProfile)
                            }
                        }

                        AppButton(
                            text = stringResource(R.string.retry),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(AppTheme.offsets.medium),
                            isLoading = state.profileLoading,
                            contentColor = AppTheme.colors.error,
                            onClick = onRetryClick
                        )
                    }
                }
            } else {
                // This branch is reached only when there is no error, so the spinner and the
                // profile body never appear together with the error panel.
                if (state.profileLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                    )
                } else {
                    Column(
                        modifier = Modifier.padding(top = AppTheme.offsets.large),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        ListProfileItem(state.item)

                        // The weighted spacer takes the height left over in the Column and pushes
                        // the edit button toward the bottom of the screen.
                        Spacer(Modifier.weight(1f))

                        // Navigation is handed to editProfileClick with the same NavController
                        // that the top bar's icon and actions receive.
                        AppButton(
                            text = stringResource(R.string.edit_profile),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(AppTheme.offsets.medium),
                            isLoading = state.profileLoading,
                            onClick = { editProfileClick(navController) }
                        )

                    }
                }
            }
        }
    }
}

/**
 * This is the gap under the error message that separates it from the retry button.
 */
private val DefaultButtonOffset = 52.dp

@Composable
@Preview
private fun ProfileContentPreview() {

    // icon is null so the preview also shows the profile item with no avatar.
    val fakeItem = ProfileEntity(
        name = "John",
        surname = "Doe",
        icon = null,
    )

    // The preview starts from InitialProfileState with only item replaced. onAction keeps its
    // default no-op, so pulling to refresh does nothing in the preview.
    ProfileContent(
        state = InitialProfileState.copy(item = fakeItem),
        navController = rememberNavController(),
    )
}
