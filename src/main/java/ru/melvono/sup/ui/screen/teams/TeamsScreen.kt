/*
 * Shows the teams screen from a TeamsViewModel's state flow and sends user events back to it
 * through one onAction callback. TeamsScreen collects the state and passes it to TeamsContent,
 * which shows one of three bodies: an error block, a loading spinner, or the team list with a
 * floating add button. Pull-to-refresh and the retry button both send ReloadClicked, and tapping a
 * team sends TeamClicked. When the state reports isNavigate, TeamsScreen opens the homepage and
 * then sends ReloadClicked.
 */
package ru.melvono.sup.ui.screen.teams

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import ru.melvono.sup.ui.components.ListTeamItem
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import ru.melvono.sup.R
import ru.melvono.sup.ui.components.AppButton
import ru.melvono.sup.ui.navigation.ScreenRouts
import ru.melvono.sup.ui.theme.AppTheme

/**
 * Bottom padding under the error message, keeping a gap above whichever button the error block
 * shows.
 */
private val DefaultButtonOffset = 52.dp

@Composable
fun TeamsScreen(vm: TeamsViewModel, navController: NavController) {
    // collectAsState turns the flow into Compose state, so each new emission recomposes
    // TeamsContent with the latest TeamsState.
    val state by vm.state.collectAsState()

    TeamsContent(
        state = state,
        onAction = vm::onAction,
        navController = navController,
    )

    // Runs whenever isNavigate changes. The reload after navigating clears the flag, so coming
    // back does not open the team again.
    LaunchedEffect(state.isNavigate) {
        // A change of the key from true back to false also relaunches the effect, and this guard
        // makes that run do nothing.
        if (state.isNavigate){
            navController.navigate(ScreenRouts.Homepage.route)
            vm.onAction(TeamsViewAction.ReloadClicked)
        }
    }
}

@Composable
private fun TeamsContent(
    state: TeamsState,
    onAction: (TeamsViewAction) -> Unit = {},
    navController: NavController,
) {
    // Nothing in this code sets this to true. The visible indicator follows state.teamsLoading
    // instead (see PullRefreshIndicator below).
    var isRefreshing by remember { mutableStateOf(false) }
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = remember(onAction) { { onAction(TeamsViewAction.ReloadClicked) } },
    )
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(text = stringResource(id = R.string.teams)) },
                modifier = Modifier
                    .background(AppTheme.colors.surfaceBright),
                actions = {
                    IconButton(
                        onClick = { navController.navigate(ScreenRouts.Homepage.route) }
                    ) {
                        Icon(
                            imageVector = Icons.Default.Home,
                            contentDescription = null,
                        )
                    }
                }
            )
        },
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(AppTheme.colors.surface)
                .pullRefresh(pullRefreshState),
            contentAlignment = Alignment.TopCenter
        ) {
            // Branch order sets priority: an error hides loading and the list, and loading hides
            // the list. If error and teamsLoading are both true, only the error block shows.
            when {
                state.error -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(AppTheme.colors.surface),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        val configuration = LocalConfiguration.current
                        // The error block starts a quarter of the screen height from the top
                        val quarterScreenHeight = configuration.screenHeightDp.dp / 4
                        // With an 800 dp tall screen, the column's top padding is 200 dp.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = quarterScreenHeight),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            BasicText(
                                text = stringResource(id = R.string.something_went_wrong),
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                style = AppTheme.textStyles.largeText
                            )
                            // A null errorMessage falls back to the generic unknown-error string.
                            Text(
                                text = state.errorMessage ?: stringResource(R.string.unknown_error_has_occurred),
                                modifier = Modifier
                                    .padding(top = AppTheme.offsets.large, bottom = DefaultButtonOffset)
                                    .align(Alignment.CenterHorizontally),
                                textAlign = TextAlign.Center,
                                style = AppTheme.textStyles.smallText
                            )
                            // emptyTeamsError is nullable, and "== true" treats null like false.
                            // Only an explicit true shows the add-team button. Null or false shows
                            // the red retry button.
                            if (state.emptyTeamsError == true) {
                                // The weighted spacer takes the column's leftover height and
                                // pushes the add-team button toward the bottom.
                                Spacer(modifier = Modifier.weight(1f))
                                // This button's spinner follows teamsLoading, while the retry
                                // button below follows teamsButtonLoading.
                                AppButton(
                                    text = (stringResource(R.string.add_team)),
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(AppTheme.offsets.medium),
                                    isLoading = state.teamsLoading,
                                    onClick = {
                                        navController.navigate(ScreenRouts.AddTeam.route)
                                    },
                                )
                            } else AppButton(
                                text = (stringResource(R.string.retry)),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(AppTheme.offsets.medium),
                                isLoading = state.teamsButtonLoading,
                                onClick = remember(onAction) {
                                    { onAction(TeamsViewAction.ReloadClicked) }
                                },
                                containerColor = AppTheme.colors.error,
                            )
                        }
                    }
                }
                // Reached only when there is no error, so the spinner replaces the list while a
                // load is running.
                state.teamsLoading -> {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
                else -> {
                    // The list and the add button share the surrounding Box, so the button drawn
                    // after it overlays the list.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        teamsList(
                            state = state,
                            navController = navController,
                            onAction = onAction,
                        )
                    }
                    // Aligned to the bottom-end corner of the Box, this button stays put while the
                    // list scrolls beneath it.
                    AppButton(
                        text = stringResource(id = R.string.plus),
                        onClick = {
                            navController.navigate(ScreenRouts.AddTeam.route)
                        },
                        modifier = Modifier
                            .padding(AppTheme.offsets.medium)
                            .align(Alignment.BottomEnd),
                        shape = AppTheme.roundings.huge,
                    )
                }
            }
            // Drawn last so it sits above every branch. Its refreshing flag comes from the state's
            // teamsLoading, not the local isRefreshing.
            PullRefreshIndicator(
                refreshing = state.teamsLoading,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }
    }
}

/**
 * Night-mode preview with the initial state and a fresh nav controller. onAction keeps its default
 * no-op, so taps do nothing here.
 */
@Preview(
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_NORMAL,
)
@Composable
private fun TeamsContentPreview() {
    TeamsContent(
        state = InitialTeamsState,
        navController = rememberNavController(),
    )
}

/**
 * Adds one ListTeamItem per entry of state.teams to the enclosing LazyColumn. A tap only sends
 * TeamClicked carrying that team and does not navigate by itself.
 */
fun LazyListScope.teamsList(
    state: TeamsState,
    navController: NavController,
    onAction: (TeamsViewAction) -> Unit,
) {
    // With an empty teams list, no rows are added, and the screen shows only the add button over
    // an empty list.
    items(state.teams) { team ->
        ListTeamItem(team = team, onClick = { onAction(TeamsViewAction.TeamClicked(team)) })
    }
}
