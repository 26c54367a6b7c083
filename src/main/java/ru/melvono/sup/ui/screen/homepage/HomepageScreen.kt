package ru.melvono.sup.ui.screen.homepage

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import kotlinx.coroutines.launch
import ru.melvono.sup.R
import ru.melvono.sup.data.SharedTeamViewModel
import ru.melvono.sup.ui.components.AppButton
import ru.melvono.sup.ui.theme.AppTheme

// Main homepage screen: shows either the kanban board or the plain task list, reports team
// operation results in a snackbar and hosts the team management bottom sheet.
@Composable
fun HomepageScreen(
    homepageViewModel: HomepageViewModel,
    manageTeamViewModel: ManageTeamViewModel,
    navController: NavController,
    sharedTeamViewModel: SharedTeamViewModel,
) {
    val state by homepageViewModel.state.collectAsState()
    val teamManagementState by manageTeamViewModel.uiState.collectAsState()
    val isKanbanMode by sharedTeamViewModel.isKanbanModeForSelectedTeam().collectAsState()

    val scope = rememberCoroutineScope()
    // The sheet opens straight to full height, with no half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var showTeamSheet by remember {
        mutableStateOf(false)
    }
    val snackbarHostState = remember {
        SnackbarHostState()
    }
    val context = LocalContext.current

    // Keyed on both messages, so setting or clearing either restarts the effect and cancels a
    // snackbar still on screen. showSnackbar suspends until the snackbar is dismissed, so
    // ClearMessages runs only after each message has been shown.
    LaunchedEffect(teamManagementState.teamOperationSuccessMessage, teamManagementState.sheetError) {
        teamManagementState.teamOperationSuccessMessage?.let { message ->
            snackbarHostState.showSnackbar(message, duration = SnackbarDuration.Short)
            manageTeamViewModel.onAction(TeamManagementAction.ClearMessages)
        }
        teamManagementState.sheetError?.let { error ->
            snackbarHostState.showSnackbar(error, duration = SnackbarDuration.Long)
            manageTeamViewModel.onAction(TeamManagementAction.ClearMessages)
        }
    }

    LaunchedEffect(teamManagementState.teamDeleted, teamManagementState.userLeftTeam) {
        // These flags are nullable, and null means no result yet. This only hides the sheet and
        // sends no CloseSheet.
        if (teamManagementState.teamDeleted == true || teamManagementState.userLeftTeam == true) {
            showTeamSheet = false
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer is built once per effect key, so reading the latest onAction through this state
    // avoids re-registering when the reference changes.
    val currentOnAction by rememberUpdatedState(homepageViewModel::onAction)
    // LifecycleRegistry replays events up to the current state when an observer is added, so
    // re-registering on a new back stack entry while resumed also delivers ON_RESUME and reloads
    // tasks.
    DisposableEffect(lifecycleOwner, navController.currentBackStackEntry) {
        val observer =
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Reloads on every resume, so returning from another screen such as AddTask
                    // shows fresh tasks.
                    currentOnAction(HomepageViewAction.LoadTasks)
                }
            }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer stops the old one from loading a second time once the keys change
        // or the screen leaves composition.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { KanbanTitle(isKanbanMode) },
                navigationIcon = { TopBarNavigationIcon(navController) },
                actions = {
                    TopBarActions(
                        isKanbanMode = isKanbanMode,
                        homepageState = state,
                        sharedTeamViewModel = sharedTeamViewModel,
                        manageTeamViewModel = manageTeamViewModel,
                        scope = scope,
                        showTeamSheet = {
                            showTeamSheet = true
                        },
                        snackbarHostState = snackbarHostState,
                        context = context
                    )
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = AppTheme.colors.surfaceBright
                )
            )
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        floatingActionButton = {
            if (!isKanbanMode && !state.error) {
                // The add button appears only in list mode and only when loading has not failed.
                AppButton(
                    text = stringResource(R.string.plus),
                    onClick = {
                        navController.navigate(route = RouteApp.AddTask)
                    },
                    shape = AppTheme.roundings.huge
                )
            }
        },
        containerColor = AppTheme.colors.surfaceBright,
        content = { innerPadding ->
            val modifier = Modifier.padding(innerPadding).fillMaxSize()

            if (isKanbanMode) {
                KanbanBoardContent(
                    state = state,
                    onAction = homepageViewModel::onAction,
                    navController = navController,
                    modifier = modifier,
                )
            } else {
                HomepageContent(
                    state = state,
                    onAction = homepageViewModel::onAction,
                    navController = navController,
                    modifier = modifier,
                )
            }
        }
    )

    if (showTeamSheet) {
        // fillMaxHeight(0.9f) caps the sheet at 90% of the screen height.
        ModalBottomSheet(
            onDismissRequest = {
                showTeamSheet = false
                manageTeamViewModel.onAction(TeamManagementAction.CloseSheet)
            },
            sheetState = sheetState,
            containerColor = AppTheme.colors.surface,
            modifier = Modifier.fillMaxHeight(0.9f)
        ) {
            TeamManagementSheetContent(
                state = teamManagementState,
                onAction = manageTeamViewModel::onAction,
                onClose = {
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        // invokeOnCompletion runs once the hide animation ends or is cancelled, so
                        // the sheet stays composed until it has slid out, and a cancelled hide
                        // that leaves it visible keeps it open.
                        if (!sheetState.isVisible) {
                            showTeamSheet = false
                            manageTeamViewModel.onAction(TeamManagementAction.CloseSheet)
                        }
                    }
                }
            )
        }
    }
}
