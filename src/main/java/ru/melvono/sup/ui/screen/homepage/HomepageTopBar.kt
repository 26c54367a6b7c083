/*
 * Home screen top bar and project cards. The actions row wraps its inputs in HomepageTopBarActions
 * and passes State holders, so later reads see current values. TeamSheetClick gates the team sheet
 * on SharedTeamViewModel's selected team id. A project card sends ProjectClicked first, then
 * navigates to details.
 */
package ru.melvono.sup.ui.screen.homepage

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.melvono.sup.R
import ru.melvono.sup.data.SharedTeamViewModel
import ru.melvono.sup.domain.projects.postProject.ProjectData
import ru.melvono.sup.ui.navigation.ScreenRouts
import ru.melvono.sup.ui.theme.AppTheme

/**
 * Kanban mode shows the board label; otherwise the projects title is shown.
 */
@Composable
fun KanbanTitle(isKanbanMode: Boolean) {
    Text(
        text = stringResource(if (isKanbanMode) R.string.kanban_board_switch_label else R.string.projects_title),
        style = AppTheme.textStyles.topbar
    )
}

/** Leads to the profile, the only way there. */
@Composable
fun TopBarNavigationIcon(navController: NavController) {
    // Each tap pushes another Profile entry, since no single-top option is set.
    IconButton(onClick = { navController.navigate(ScreenRouts.Profile.route) }) {
        Icon(painter = painterResource(R.drawable.profile), contentDescription = stringResource(R.string.profile))
    }
}

@Composable
fun RowScope.TopBarActions(
    isKanbanMode: Boolean,
    homepageState: HomepageState,
    sharedTeamViewModel: SharedTeamViewModel,
    manageTeamViewModel: ManageTeamViewModel,
    scope: CoroutineScope,
    showTeamSheet: () -> Unit,
    snackbarHostState: SnackbarHostState,
    context: Context,
) {
    // rememberUpdatedState keeps one State per call site and refreshes its value on every
    // recomposition, so code in HomepageTopBarActions that reads .value later sees the latest mode
    // and homepage state, not the ones captured when it was built.
    val actions = HomepageTopBarActions(
        rememberUpdatedState(isKanbanMode),
        rememberUpdatedState(homepageState),
        sharedTeamViewModel,
        manageTeamViewModel,
        scope,
        showTeamSheet,
        snackbarHostState,
        context
    )
    with(actions) { Content() }
}

/**
 * Opens the team sheet for the selected team (ManageTeamViewModel has loaded it since the team
 * was selected); with no team selected a snackbar says so instead.
 */
class TeamSheetClick(
    private val sharedTeamViewModel: SharedTeamViewModel,
    manageTeamViewModel: ManageTeamViewModel,
    private val coroutineScope: CoroutineScope,
    private val showTeamSheet: () -> Unit,
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // The id is read when the click happens, so a team selected after this object was built
        // still counts.
        if (sharedTeamViewModel.selectedTeamId.value == null) {
            // showSnackbar suspends until the snackbar is dismissed, so it runs in the supplied
            // scope instead of blocking the click; the return that follows keeps the sheet closed.
            coroutineScope.launch {
                snackbarHostState.showSnackbar(context.getString(R.string.team_not_selected_or_deleted))
            }
            return
        }
        showTeamSheet()
    }
}

/** One project of the list; a tap selects it (GlobalData) and opens its details. */
@Composable
fun HomepageProjectItem(
    project: ProjectData,
    onAction: (HomepageViewAction) -> Unit,
    navController: NavController,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppTheme.offsets.medium, vertical = AppTheme.offsets.tiny)
            .clickable {
                // The selection action goes out before navigate, which matters if the details
                // screen reads the selection as it opens.
                onAction(HomepageViewAction.ProjectClicked(project))
                navController.navigate(ScreenRouts.HomepageDetails.route)
            },
        colors = CardDefaults.cardColors(containerColor = AppTheme.colors.surface)
    ) {
        Column(modifier = Modifier.padding(AppTheme.offsets.medium)) {
            Text(text = project.name, style = AppTheme.textStyles.heading3)
            // A null, empty or whitespace-only description adds no second line, so the card shows
            // the name alone.
            project.description?.takeIf { it.isNotBlank() }?.let {
                Text(text = it, style = AppTheme.textStyles.smallText, color = AppTheme.colors.secondary)
            }
        }
    }
}
