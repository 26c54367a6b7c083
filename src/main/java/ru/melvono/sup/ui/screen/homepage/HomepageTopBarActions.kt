/*
 * Composable top-bar content for the homepage, built from state holders and team dependencies
 * passed in at construction. Content reads both State values during composition, so a change to
 * kanban mode or homepage state recomposes it. It shows a small spinner only while kanban mode is
 * on and a load is running with projects already listed. It then always shows a person icon button
 * whose click handler is a TeamSheetClick built from the two view models, the scope, the sheet
 * callback, the snackbar host and the context.
 */
package ru.melvono.sup.ui.screen.homepage

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import ru.melvono.sup.R
import ru.melvono.sup.data.SharedTeamViewModel
import ru.melvono.sup.ui.theme.AppTheme

class HomepageTopBarActions(
    private val isKanbanModeActive: State<Boolean>,
    private val homepageState: State<HomepageState>,
    private val sharedTeamViewModel: SharedTeamViewModel,
    private val manageTeamViewModel: ManageTeamViewModel,
    private val coroutineScope: CoroutineScope,
    private val showTeamSheet: () -> Unit,
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
) {

    @Composable
    fun RowScope.Content() {
        // The spinner stays hidden when projects is empty, so a first load with no projects yet
        // shows no spinner here.
        if (isKanbanModeActive.value && homepageState.value.homepageLoading && homepageState.value.projects.isNotEmpty()) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp).padding(end = AppTheme.offsets.small),
                color = AppTheme.colors.primary,
                strokeWidth = 2.dp
            )
        }
        IconButton(
            onClick = TeamSheetClick(
                sharedTeamViewModel,
                manageTeamViewModel,
                coroutineScope,
                showTeamSheet,
                snackbarHostState,
                context
            ),
            content = { Icon(imageVector = Icons.Default.Person, contentDescription = stringResource(R.string.team_management)) })
    }
}
