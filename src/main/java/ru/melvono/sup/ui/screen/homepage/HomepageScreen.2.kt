package ru.melvono.sup.ui.screen.homepage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import ru.melvono.sup.R
import ru.melvono.sup.ui.components.AppButton
import ru.melvono.sup.ui.navigation.ScreenRouts
import ru.melvono.sup.ui.theme.AppTheme

@Composable
private fun HomepageContent(
    state: HomepageState,
    onAction: (HomepageViewAction) -> Unit = {},
    navController: NavController,
    modifier: Modifier = Modifier
) {
    // Remembered per onAction so the pull-refresh state and the retry button get the same callback
    // across recompositions instead of a new lambda each time.
    val onReloadClicked = remember(onAction) {
        {
            onAction(HomepageViewAction.ReloadClicked)
        }
    }
    val pullRefreshState = rememberPullRefreshState(
        refreshing = state.homepageLoading,
        onRefresh = onReloadClicked
    )
    Box(
        modifier = modifier.pullRefresh(pullRefreshState),
        contentAlignment = Alignment.TopCenter
    ) {
        // There is no branch for homepageLoading == true, so while loading the body is empty and
        // only the pull-refresh indicator shows, even if an earlier error is still set.
        when {
            state.error && !state.homepageLoading -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(AppTheme.offsets.medium),
                    contentAlignment = Alignment.Center
                ) {
                    // A quarter of the screen height goes into bottom padding, which lifts the
                    // centered column above the middle. For example, an 800dp-tall screen gives
                    // 200dp.
                    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
                    val desiredOffset1 = screenHeight / 4
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = desiredOffset1),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                    ) {
                        BasicText(
                            text = stringResource(R.string.something_went_wrong),
                            style = AppTheme.textStyles.largeText,
                        )
                        // A null errorMessage falls back to the generic unknown-error text.
                        val errorText = state.errorMessage ?: stringResource(R.string.unknown_error_has_occurred)
                        Text(
                            text = errorText,
                            style = AppTheme.textStyles.smallText,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .padding(top = AppTheme.offsets.large, bottom = 52.dp),
                        )

                        // emptyProjectsError is compared with true, so null counts like false and
                        // shows the retry button.
                        if (state.emptyProjectsError == true) {
                            AppButton(
                                text = stringResource(R.string.add_project_button),
                                modifier = Modifier.fillMaxWidth(),
                                onClick = {
                                    navController.navigate(ScreenRouts.AddProject.route)
                                }
                            )
                        } else {
                            // The retry button uses homepageButtonLoading for its spinner, not
                            // homepageLoading.
                            AppButton(
                                text = stringResource(R.string.retry),
                                modifier = Modifier.fillMaxWidth(),
                                isLoading = state.homepageButtonLoading,
                                onClick = onReloadClicked,
                                color = AppTheme.colors.error,
                            )
                        }
                    }
                }
            }
            !state.error && !state.homepageLoading -> {
                if (state.projects.isEmpty() && !state.homepageLoading) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(AppTheme.offsets.medium),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Top,
                        ) {
                            Text(
                                text = stringResource(R.string.no_projects_yet_title),
                                style = AppTheme.textStyles.largeText,
                                textAlign = TextAlign.Center
                            )
                            Spacer(Modifier.height(AppTheme.offsets.small))
                            Text(
                                text = stringResource(R.string.press_plus_to_add_project_message),
                                style = AppTheme.textStyles.mediumText,
                                textAlign = TextAlign.Center,
                                color = LocalContentColor.current.copy(alpha = 0.7f)
                            )
                        }
                    }
                } else {
                    // The 80dp bottom padding shortens the list viewport, so no item is ever drawn
                    // in the bottom 80dp.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(bottom = 80.dp)
                    ) {
                        // project.id is the item key, so ids must be unique within state.projects.
                        // A duplicate key makes LazyColumn throw.
                        items(state.projects, key = { project -> project.id }) { project ->
                            HomepageProjectItem(
                                project = project,
                                onAction = onAction,
                                navController = navController,
                            )
                        }
                    }
                }
            }
        }

        // Declared after the content so it draws on top of it inside the Box.
        PullRefreshIndicator(
            refreshing = state.homepageLoading,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = AppTheme.colors.primary,
        )
    }
}
