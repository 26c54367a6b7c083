/*
 * Renders the homepage and its team management sheet. HomepageScreen collects state from three
 * view models and uses the selected team's kanban flag to choose between the kanban board and the
 * project list. It turns one-shot fields of TeamManagementState into snackbars and navigation, and
 * it reloads tasks whenever the lifecycle resumes. The sheet itself is stateless:
 * TeamManagementSheetContent only reads TeamManagementState and sends TeamManagementAction values
 * back through onAction. It builds its rows from EditableTextField and TeamMemberItem, so every
 * change shown in the sheet arrives through a new state from the view model.
 */
package ru.melvono.sup.ui.screen.homepage

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import kotlinx.coroutines.launch
import ru.melvono.sup.R
import ru.melvono.sup.data.SharedTeamViewModel
import ru.melvono.sup.domain.teams.MemberStatus
import ru.melvono.sup.domain.teams.UiTeamMember
import ru.melvono.sup.domain.teams.UserRole
import ru.melvono.sup.ui.components.AppButton
import ru.melvono.sup.ui.navigation.ScreenRouts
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
    // collectAsState recomposes this screen on each emission. The three flows are independent, so
    // the homepage, the sheet and the kanban flag can each update without the others.
    val state by homepageViewModel.state.collectAsState()
    val teamManagementState by manageTeamViewModel.uiState.collectAsState()
    // This flag decides, on each recomposition, whether the body shows the board or the list, what
    // the title shows, and whether the add button appears.
    val isKanbanMode by sharedTeamViewModel.isKanbanModeForSelectedTeam.collectAsState()

    val scope = rememberCoroutineScope()
    // skipPartiallyExpanded = true makes the sheet open straight to its expanded state, whose
    // height is capped by fillMaxHeight(0.9f) further down.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Only this flag puts the ModalBottomSheet into composition. It uses plain remember, not
    // rememberSaveable, so it starts again as false whenever this composable is recreated, for
    // example after an activity recreation.
    var showTeamSheet by remember {
        mutableStateOf(false)
    }
    // The screen has one host for all snackbars. It is shared by the message effect below and
    // passed to TopBarActions, so snackbars from both places queue on the same host.
    val snackbarHostState = remember {
        SnackbarHostState()
    }
    val context = LocalContext.current

    // The effect is keyed on both message fields, so a change to either one cancels the running
    // block and starts it again. Cancelling a suspended showSnackbar also dismisses the snackbar
    // it is showing. A new message therefore replaces the old one instead of waiting behind it.
    LaunchedEffect(teamManagementState.teamOperationSuccessMessage, teamManagementState.sheetError) {
        teamManagementState.teamOperationSuccessMessage?.let { message ->
            snackbarHostState.showSnackbar(message, duration = SnackbarDuration.Short)
            // ClearMessages is sent only after showSnackbar returns, that is, when the snackbar
            // has closed. Clearing the field lets the same text be shown again later, because a
            // field that stays set to an identical value does not change the key and does not
            // restart this effect.
            manageTeamViewModel.onAction(TeamManagementAction.ClearMessages)
        }
        teamManagementState.sheetError?.let { error ->
            snackbarHostState.showSnackbar(error, duration = SnackbarDuration.Long)
            manageTeamViewModel.onAction(TeamManagementAction.ClearMessages)
        }
    }

    // Both fields are nullable, so they are compared with == true, and null or false does nothing.
    // The effect runs again only when one of these two keys changes value.
    LaunchedEffect(teamManagementState.teamDeleted, teamManagementState.userLeftTeam) {
        // This hides the sheet, sends no CloseSheet, and opens Teams anew in place of the stack,
        // so the team is gone from its list.
        if (teamManagementState.teamDeleted == true || teamManagementState.userLeftTeam == true) {
            showTeamSheet = false
            // inclusive = true pops the existing Teams entry and every entry above it, this
            // homepage included, before a fresh Teams is pushed. Back therefore cannot return to
            // the homepage of a team that is gone. If Teams is not on the back stack, the pop
            // removes nothing.
            navController.navigate(ScreenRouts.Teams.route) {
                popUpTo(ScreenRouts.Teams.route) { inclusive = true }
            }
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // rememberUpdatedState lets the observer always call the latest onAction reference without
    // being removed and added again whenever that reference changes.
    val currentOnAction by rememberUpdatedState(homepageViewModel::onAction)
    // Adding an observer to a lifecycle that is already RESUMED replays ON_CREATE, ON_START and
    // ON_RESUME at once. LoadTasks is therefore sent on first composition, each time the back
    // stack entry key changes, and on every later resume.
    DisposableEffect(lifecycleOwner, navController.currentBackStackEntry) {
        val observer =
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    currentOnAction(HomepageViewAction.LoadTasks)
                }
            }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The observer is removed when the keys change or the screen leaves composition. Without
        // this, observers would pile up on the lifecycle and each one would send its own
        // LoadTasks.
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
                // The add button is shown only in list mode and only when there is no error, and
                // it always opens the AddProject route. The kanban board has no such button here.
                AppButton(
                    text = stringResource(R.string.plus),
                    onClick = {
                        navController.navigate(ScreenRouts.AddProject.route)
                    },
                    shape = AppTheme.roundings.huge
                )
            }
        },
        containerColor = AppTheme.colors.surfaceBright,
        content = { innerPadding ->
            val modifier = Modifier.padding(innerPadding).fillMaxSize()

            if (isKanbanMode) {
                // The board and the list get the same state and the same handler. Only the layout
                // differs, so toggling kanban mode keeps whatever the view model has already
                // loaded.
                KanbanBoardContent(
                    state = state,
                    onAction = homepageViewModel::onAction,
                    navController = navController,
                    modifier = modifier,
                )
            } else {
                // List mode renders HomepageContent, which handles the error, empty and filled
                // cases together with pull to refresh.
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
        // This runs when the user swipes the sheet down or taps outside it. The local flag is
        // cleared and CloseSheet is sent, the same pair that onClose sends once its hide animation
        // has finished.
        ModalBottomSheet(
            onDismissRequest = {
                showTeamSheet = false
                manageTeamViewModel.onAction(TeamManagementAction.CloseSheet)
            },
            sheetState = sheetState,
            containerColor = AppTheme.colors.surface,
            modifier = Modifier.fillMaxHeight(0.9f)
        ) {
            // The sheet content gets the full team state and the view model's handler directly.
            // Its close button goes through the animated onClose path below.
            TeamManagementSheetContent(
                state = teamManagementState,
                onAction = manageTeamViewModel::onAction,
                onClose = {
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        // invokeOnCompletion runs even when the hide coroutine is cancelled. This
                        // check keeps the sheet in composition if the animation was interrupted
                        // while the sheet is still visible, and removes it only once the sheet is
                        // hidden.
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

/**
 * Project list body, showing one of three things: an error panel, an empty hint or the project
 * list. While homepageLoading is true no when branch matches, so only the refresh indicator is
 * drawn over an empty box.
 */
@Composable
private fun HomepageContent(
    state: HomepageState,
    onAction: (HomepageViewAction) -> Unit = {},
    navController: NavController,
    modifier: Modifier = Modifier
) {
    // Keyed on onAction, this keeps one lambda instance across recompositions, so the pull refresh
    // state and the Retry button receive the same callback. Both of them send ReloadClicked.
    val onReloadClicked = remember(onAction) {
        {
            onAction(HomepageViewAction.ReloadClicked)
        }
    }
    // refreshing is tied to homepageLoading, not to the gesture. The indicator therefore also
    // spins for loads that start elsewhere, such as the LoadTasks sent on resume.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = state.homepageLoading,
        onRefresh = onReloadClicked
    )
    Box(
        modifier = modifier.pullRefresh(pullRefreshState),
        contentAlignment = Alignment.TopCenter
    ) {
        // The order of the branches matters. The first branch needs an error and no loading, the
        // second needs neither, and loading alone matches nothing. The content therefore
        // disappears during every load and comes back with the new result.
        when {
            state.error && !state.homepageLoading -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(AppTheme.offsets.medium),
                    contentAlignment = Alignment.Center
                ) {
                    // The bottom padding is a quarter of the screen height, and the centered Box
                    // places the padded column as a whole. On an 800dp screen the padding is
                    // 200dp, which lifts the visible text 100dp above the middle.
                    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
                    val desiredOffset = screenHeight / 4
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = desiredOffset),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                    ) {
                        BasicText(
                            text = stringResource(R.string.something_went_wrong),
                            style = AppTheme.textStyles.largeText,
                        )
                        // When errorMessage is null, the panel falls back to a generic
                        // unknown-error text, so the message line is never empty.
                        val errorText = state.errorMessage ?: stringResource(R.string.unknown_error_has_occurred)
                        Text(
                            text = errorText,
                            style = AppTheme.textStyles.smallText,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .padding(top = AppTheme.offsets.large, bottom = 52.dp),
                        )

                        // The flag is nullable and is compared with == true. When it is set, the
                        // panel offers a button to the AddProject route instead of Retry.
                        if (state.emptyProjectsError == true) {
                            AppButton(
                                text = stringResource(R.string.add_project_button),
                                modifier = Modifier.fillMaxWidth(),
                                onClick = {
                                    navController.navigate(ScreenRouts.AddProject.route)
                                }
                            )
                        } else {
                            // Retry shows its own spinner from homepageButtonLoading. This panel
                            // is hidden whenever homepageLoading is true, so that spinner can only
                            // appear while homepageLoading is false.
                            AppButton(
                                text = stringResource(R.string.retry),
                                modifier = Modifier.fillMaxWidth(),
                                isLoading = state.homepageButtonLoading,
                                onClick = onReloadClicked,
                                containerColor = AppTheme.colors.error,
                            )
                        }
                    }
                }
            }
            !state.error && !state.homepageLoading -> {
                // With no error and an empty list, the screen shows a centered title and a dimmed
                // hint pointing to the add button instead of an empty LazyColumn.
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
                    // There is 80dp of space below the last project. Items are keyed by
                    // project.id, so each id must be non-null and unique within the list:
                    // LazyColumn rejects duplicate keys, and the key lets item state follow its
                    // project when the list changes.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(bottom = 80.dp)
                    ) {
                        items(state.projects, key = { project -> project.id!! }) { project ->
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

        // It is declared last in the Box, so it draws on top of whichever branch was rendered
        // above. It is aligned to the top center, where the pull gesture reveals it.
        PullRefreshIndicator(
            refreshing = state.homepageLoading,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = AppTheme.colors.primary,
        )
    }
}

// Team management sheet: the header, the team name and description editors, the kanban switch,
// the members list, the invite and role rows, and the leave and delete team controls with their dialogs.
@Composable
fun TeamManagementSheetContent(
    state: TeamManagementState,
    onAction: (TeamManagementAction) -> Unit,
    onClose: () -> Unit
) {
    // The clipboard manager and context are read here for the invite link row, which copies the
    // link and shows a Toast inside the UI before the view model hears of it.
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current
    val scrollState = rememberScrollState()

    // imePadding raises the sheet content above the keyboard while a field is being edited, and
    // navigationBarsPadding keeps the bottom buttons clear of the system bar.
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = AppTheme.offsets.medium)
        .navigationBarsPadding()
        .imePadding()
        .padding(bottom = AppTheme.offsets.medium)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = AppTheme.offsets.small),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(text = stringResource(R.string.team_management), style = AppTheme.textStyles.heading2)

            // The header shows a spinner during the first load, while no members are known yet,
            // and during any submit. In those states the close button is replaced, so the sheet
            // can then be closed only by a swipe or an outside tap.
            val headerLoadingCondition = (state.isLoading && state.members.isEmpty()) || state.isSubmitting
            if (headerLoadingCondition) {
                CircularProgressIndicator(Modifier.size(24.dp))
            } else {
                IconButton(onClick = onClose) {
                    Icon(imageVector = AppIcons.Close, contentDescription = stringResource(R.string.close_button))
                }
            }
        }
        Divider(color = AppTheme.colors.outlineVariant.copy(alpha = 0.5f))

        // The branches are checked in this order: a first load for a known team shows a full
        // spinner, then an error with no team, then a plain missing team. A reload while members
        // are already present skips the spinner and keeps showing the old list.
        if (state.isLoading && state.members.isEmpty() && state.teamId != null) {
            Box(Modifier
                .fillMaxSize()
                .weight(1f), contentAlignment = Alignment.Center
            ) { CircularProgressIndicator() }
        } else if (state.error != null && state.teamId == null) {
            Box(Modifier
                .fillMaxSize()
                .weight(1f), contentAlignment = Alignment.Center
            ) {
                Text(
                    text = state.error,
                    modifier = Modifier.padding(AppTheme.offsets.medium),
                    color = AppTheme.colors.error,
                    textAlign = TextAlign.Center
                )
            }
        } else if (state.teamId == null) {
            Box(Modifier
                .fillMaxSize()
                .weight(1f), contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(R.string.team_not_selected_or_deleted),
                    modifier = Modifier.padding(AppTheme.offsets.medium),
                    textAlign = TextAlign.Center
                )
            }
        } else {
            // weight(1f) gives the scrollable part the height left over, while the dialogs and the
            // leave or delete button come after it outside the scroll. This keeps that button
            // pinned at the bottom of the sheet.
            Column(modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState)
                .padding(bottom = AppTheme.offsets.small)
            ) {
                Spacer(modifier = Modifier.height(AppTheme.offsets.medium))

                // While editing, the field shows the draft (editedName); otherwise it shows the
                // saved teamName. Both fields send the same SaveTeamChanges, so hasUnsavedChanges and
                // isLoading are gated on isEditingName. That way a save from the description field
                // never shows progress here. During a submit, only the field being edited stays
                // enabled.
                EditableTextField(
                    label = stringResource(R.string.team_name_label),
                    value = if (state.isEditingName) state.editedName else state.teamName,
                    isEditing = state.isEditingName,
                    onEditToggle = remember(onAction) { { onAction(TeamManagementAction.ToggleNameEdit) } },
                    onValueChange = remember(onAction) { { newVal: String -> onAction(TeamManagementAction.UpdateName(newVal)) } },
                    onSave = remember(onAction) { { onAction(TeamManagementAction.SaveTeamChanges) } },
                    hasUnsavedChanges = state.hasUnsavedChanges && state.isEditingName,
                    isLoading = state.isSubmitting && state.isEditingName,
                    enabled = !state.isSubmitting || state.isEditingName
                )
                Spacer(modifier = Modifier.height(AppTheme.offsets.large))

                // The description uses the same gating as the name, keyed on isEditingDescription
                // instead. isMultiline turns off singleLine and asks for at least three lines.
                EditableTextField(
                    label = stringResource(R.string.team_description_label),
                    value = if(state.isEditingDescription) state.editedDescription else state.teamDescription,
                    isEditing = state.isEditingDescription,
                    onEditToggle = remember(onAction) { { onAction(TeamManagementAction.ToggleDescriptionEdit)} },
                    onValueChange = remember(onAction) { { newVal: String -> onAction(TeamManagementAction.UpdateDescription(newVal)) } },
                    onSave = remember(onAction) { { onAction(TeamManagementAction.SaveTeamChanges) } },
                    isMultiline = true,
                    hasUnsavedChanges = state.hasUnsavedChanges && state.isEditingDescription,
                    isLoading = state.isSubmitting && state.isEditingDescription,
                    enabled = !state.isSubmitting || state.isEditingDescription
                )
                Spacer(modifier = Modifier.height(AppTheme.offsets.large))

                if (state.teamId != null) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = AppTheme.offsets.small),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            text = stringResource(R.string.kanban_board_switch_label),
                            style = AppTheme.textStyles.largeText
                        )
                        // checked comes only from state, and a toggle just sends ToggleKanbanMode
                        // with the team id and the requested value. The switch therefore moves
                        // only when isKanbanModeEnabled changes in a new state. It is disabled
                        // during any submit.
                        Switch(
                            checked = state.isKanbanModeEnabled,
                            onCheckedChange = { isChecked ->
                                state.teamId?.let { currentTeamId ->
                                    onAction(
                                        TeamManagementAction.ToggleKanbanMode(
                                            currentTeamId,
                                            isChecked
                                        )
                                    )
                                }
                            },
                            enabled = !state.isSubmitting,
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = AppTheme.colors.primary,
                                checkedTrackColor = AppTheme.colors.primary.copy(alpha = 0.54f),
                                uncheckedThumbColor = MaterialTheme.colorScheme.onSurface.copy(
                                    alpha = ContentAlpha.medium
                                ),
                                uncheckedTrackColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f)
                            )
                        )
                    }
                    Spacer(modifier = Modifier.height(AppTheme.offsets.medium))
                }

                Divider(color = AppTheme.colors.outlineVariant.copy(alpha = 0.5f))
                Spacer(modifier = Modifier.height(AppTheme.offsets.medium))

                Text(
                    text = stringResource(R.string.team_members_label),
                    style = AppTheme.textStyles.largeText,
                    modifier = Modifier.padding(bottom = AppTheme.offsets.small)
                )
                // Members are composed with forEach inside the scroll column, not lazily, so every
                // member row is built at once. canRemove is true only for an admin viewing someone
                // else, and TeamMemberItem checks isCurrentUser again before it shows the remove
                // button.
                val currentMembers = state.members
                if (currentMembers.isNotEmpty()) {
                    currentMembers.forEach { member ->
                        TeamMemberItem(
                            member = member,
                            canRemove = state.currentUserRole == UserRole.ADMIN && member.userId != state.currentUserId,
                            onRemoveClick = { onAction(TeamManagementAction.RemoveMember(member.userId)) },
                            isCurrentUser = member.userId == state.currentUserId,
                            isLoading = state.isSubmitting
                        )
                        Spacer(modifier = Modifier.height(AppTheme.offsets.small))
                    }
                } else {
                    Text(
                        stringResource(R.string.no_members_placeholder),
                        color = LocalContentColor.current.copy(alpha = 0.6f),
                        style = AppTheme.textStyles.mediumText
                    )
                }
                Spacer(modifier = Modifier.height(AppTheme.offsets.medium))

                // Only the ADMIN role sees the add member row. MEMBER and UNKNOWN get neither this
                // row nor the invite controls below.
                if (state.currentUserRole == UserRole.ADMIN) {
                    Text(
                        stringResource(R.string.add_member_label),
                        style = AppTheme.textStyles.largeText,
                        modifier = Modifier.padding(bottom = AppTheme.offsets.small)
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Each keystroke sends UpdateNewMemberId, and the field shows newMemberId
                        // from state. AddMember carries no argument, so the view model must take
                        // the id from the state it keeps.
                        OutlinedTextField(
                            value = state.newMemberId,
                            onValueChange = remember(onAction) { { id -> onAction(TeamManagementAction.UpdateNewMemberId(id)) } },
                            modifier = Modifier.weight(1f),
                            singleLine = true,
                            enabled = !state.isSubmitting,
                            label = { Text(stringResource(R.string.new_member_user_id_label)) },
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedBorderColor = AppTheme.colors.primary,
                                unfocusedBorderColor = AppTheme.colors.outline,
                                focusedLabelColor = AppTheme.colors.primary,
                                cursorColor = AppTheme.colors.primary
                            ),
                            textStyle = AppTheme.textStyles.mediumText
                        )
                        Spacer(Modifier.width(AppTheme.offsets.small))
                        IconButton(
                            onClick = remember(onAction) { { onAction(TeamManagementAction.AddMember) } },
                            modifier = Modifier.background(
                                AppTheme.colors.primary,
                                CircleShape
                            ),
                            enabled = state.newMemberId.isNotBlank() && !state.isSubmitting
                        ) {
                            // This condition does not check which action started the submit. If
                            // the field holds text while some other submit is running, such as a
                            // name save, the add button shows a spinner as well.
                            val addButtonLoadingCondition = state.isSubmitting && state.newMemberId.isNotBlank()
                            if (addButtonLoadingCondition) CircularProgressIndicator(
                                Modifier.size(20.dp),
                                color = AppTheme.colors.onPrimary,
                                strokeWidth = 2.dp
                            )
                            else Icon(
                                imageVector = AppIcons.AddMember,
                                contentDescription = stringResource(R.string.add_button),
                                tint = AppTheme.colors.onPrimary
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(AppTheme.offsets.medium))
                }

                if (state.currentUserRole == UserRole.ADMIN) {
                    // The button has two modes. With no link it sends GenerateInviteLink and shows
                    // a spinner while submitting; once inviteLink is set, its label changes and a
                    // click copies the link instead.
                    AppButton(
                        text = if (state.inviteLink != null) stringResource(R.string.copy_invite_link_button) else stringResource(R.string.invite_via_link_button),
                        modifier = Modifier.fillMaxWidth(),
                        isLoading = state.isSubmitting && state.inviteLink == null,
                        onClick = {
                            if (state.inviteLink != null) {
                                // The copy and the Toast happen here in the UI, and
                                // CopyInviteLinkToClipboard is sent afterwards. The link is copied
                                // even if the view model does nothing with that action.
                                clipboardManager.setText(AnnotatedString(state.inviteLink))
                                Toast.makeText(context, "Ссылка скопирована!", Toast.LENGTH_SHORT).show()
                                onAction(TeamManagementAction.CopyInviteLinkToClipboard)
                            } else {
                                onAction(TeamManagementAction.GenerateInviteLink)
                            }
                        },
                        containerColor = AppTheme.colors.secondaryContainer,
                        contentColor = AppTheme.colors.onSecondaryContainer,
                        enabled = !state.isSubmitting || state.inviteLink != null
                    )
                    // The existing link is shown on a single line and cut with an ellipsis, so a
                    // long URL cannot push the layout taller.
                    state.inviteLink?.let {
                        Text(
                            stringResource(R.string.invite_link_prefix, it),
                            modifier = Modifier.padding(top = AppTheme.offsets.tiny),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTheme.textStyles.smallText
                        )
                    }
                    Spacer(modifier = Modifier.height(AppTheme.offsets.large))
                    Divider(color = AppTheme.colors.outlineVariant.copy(alpha = 0.5f))
                    Spacer(modifier = Modifier.height(AppTheme.offsets.medium))
                }

                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        stringResource(R.string.my_role_label),
                        style = AppTheme.textStyles.largeText,
                        modifier = Modifier.padding(end = AppTheme.offsets.small)
                    )
                    // This is a when expression over UserRole, so it must cover every constant. A
                    // new role constant would stop this line from compiling until it is given a
                    // label.
                    val roleText = when(state.currentUserRole) {
                        UserRole.ADMIN -> stringResource(R.string.role_admin)
                        UserRole.MEMBER -> stringResource(R.string.role_member)
                        UserRole.UNKNOWN -> stringResource(R.string.role_unknown)
                    }
                    Text(
                        roleText,
                        style = AppTheme.textStyles.mediumText,
                        color = AppTheme.colors.primary
                    )
                }
                Spacer(modifier = Modifier.height(AppTheme.offsets.large))
            }

            // The dialogs are shown by state flags, and while a submit runs neither an outside tap
            // nor the buttons can close them. Closing the sheet and navigating after a leave or
            // delete is done by HomepageScreen's effect on userLeftTeam and teamDeleted, not here.
            if (state.showLeaveTeamDialog) {
                AlertDialog(
                    onDismissRequest = { if (!state.isSubmitting) onAction(TeamManagementAction.CancelLeaveTeam) },
                    confirmButton = {
                        TextButton(onClick = remember(onAction) { { onAction(TeamManagementAction.ConfirmLeaveTeam) } }, enabled = !state.isSubmitting) {
                            Text(stringResource(R.string.leave_button), color = AppTheme.colors.error)
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = remember(onAction) { { onAction(TeamManagementAction.CancelLeaveTeam) } }, enabled = !state.isSubmitting) {
                            Text(stringResource(R.string.cancel_button))
                        }
                    },
                    title = { Text(stringResource(R.string.leave_team_confirmation_dialog_title)) },
                    text = { Text(stringResource(R.string.leave_team_confirmation_dialog_message)) }
                )
            }

            if (state.showDeleteTeamDialog) {
                AlertDialog(
                    onDismissRequest = { if (!state.isSubmitting) onAction(TeamManagementAction.CancelDeleteTeam) },
                    confirmButton = {
                        TextButton(onClick = remember(onAction) { { onAction(TeamManagementAction.ConfirmDeleteTeam) } }, enabled = !state.isSubmitting) {
                            Text(stringResource(R.string.delete_button), color = AppTheme.colors.error)
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = remember(onAction) { { onAction(TeamManagementAction.CancelDeleteTeam) } }, enabled = !state.isSubmitting) {
                            Text(stringResource(R.string.cancel_button))
                        }
                    },
                    title = { Text(stringResource(R.string.delete_team_confirmation_dialog_title)) },
                    text = { Text(stringResource(R.string.delete_team_confirmation_dialog_message)) }
                )
            }

            // teamId is non-null in this branch, so exactly one of the two buttons appears: MEMBER
            // and UNKNOWN users get leave, and ADMIN users get delete. Each one only sends its
            // Attempt action, and the dialog flags then come back through state.
            Column {
                if (state.currentUserRole != UserRole.ADMIN && state.teamId != null) {
                    AppButton(
                        text = stringResource(R.string.leave_team_button),
                        modifier = Modifier.fillMaxWidth(),
                        isLoading = state.isSubmitting,
                        onClick = remember(onAction) { { onAction(TeamManagementAction.AttemptLeaveTeam) } },
                        enabled = !state.isSubmitting,
                        containerColor = AppTheme.colors.errorContainer,
                        contentColor = AppTheme.colors.onErrorContainer
                    )
                    Spacer(modifier = Modifier.height(AppTheme.offsets.small))
                }
                if (state.currentUserRole == UserRole.ADMIN && state.teamId != null) {
                    AppButton(
                        text = stringResource(R.string.delete_team_button),
                        modifier = Modifier.fillMaxWidth(),
                        isLoading = state.isSubmitting,
                        onClick = remember(onAction) { { onAction(TeamManagementAction.AttemptDeleteTeam) } },
                        enabled = !state.isSubmitting,
                        containerColor = AppTheme.colors.error,
                        contentColor = AppTheme.colors.onError
                    )
                }
            }
        }
    }
}

/**
 * Labelled field that shows an outlined text field while editing and read-only text otherwise,
 * with an edit or save icon button, or a progress indicator while loading.
 */
@Composable
fun EditableTextField(
    label: String,
    value: String,
    isEditing: Boolean,
    onEditToggle: () -> Unit,
    onValueChange: (String) -> Unit,
    onSave: () -> Unit,
    isMultiline: Boolean = false,
    hasUnsavedChanges: Boolean = false,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    focusRequester: FocusRequester = remember { FocusRequester() }
) {
    // The focus manager lets a save drop focus and hide the keyboard. The default focusRequester
    // is created with remember inside the default expression, so each call site that does not pass
    // one gets its own requester.
    val focusManager = LocalFocusManager.current

    Column {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = label,
                    modifier = Modifier.padding(end = AppTheme.offsets.tiny),
                    style = AppTheme.textStyles.largeText
                )

                // The unsaved marker needs both flags, so a caller that passes hasUnsavedChanges
                // alone never shows it outside editing.
                if (hasUnsavedChanges && isEditing) {
                    Text(
                        text = stringResource(R.string.unsaved_changes_indicator),
                        modifier = Modifier.padding(start = AppTheme.offsets.tiny),
                        color = AppTheme.colors.primary,
                        style = AppTheme.textStyles.largeText
                    )
                }
            }

            // While loading, the spinner replaces the icon button entirely, so no second save or
            // toggle can be clicked until isLoading turns false.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(24.dp)
                        .padding(end = 8.dp)
                )
            } else {
                // In editing mode the click saves and clears focus but never calls onEditToggle.
                // The field leaves editing only when the caller passes isEditing = false in a
                // later state.
                IconButton(
                    onClick = {
                        if (isEditing) {
                            onSave()
                            focusManager.clearFocus()
                        } else {
                            onEditToggle()
                        }
                    },
                    enabled = enabled
                ) {
                    Icon(
                        imageVector = if (isEditing) AppIcons.Save else AppIcons.Edit,
                        contentDescription = if (isEditing) {
                            stringResource(R.string.save_changes)
                        } else {
                            stringResource(R.string.edit)
                        },
                        tint = if (enabled) AppTheme.colors.primary else AppTheme.colors.grey
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(AppTheme.offsets.tiny))

        if (isEditing) {
            // The text field is disabled when the caller disables it and also while loading, so
            // the draft cannot change during its own save.
            OutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                enabled = enabled && !isLoading,
                textStyle = AppTheme.textStyles.mediumText,
                singleLine = !isMultiline,
                minLines = if (isMultiline) 3 else 1,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = AppTheme.colors.primary,
                    unfocusedBorderColor = AppTheme.colors.outline,
                    disabledBorderColor = AppTheme.colors.grey.copy(alpha = 0.5f),
                    cursorColor = AppTheme.colors.primary,
                    focusedLabelColor = AppTheme.colors.primary,
                    unfocusedLabelColor = AppTheme.colors.grey,
                    disabledLabelColor = AppTheme.colors.grey.copy(alpha = 0.5f),
                    disabledTextColor = LocalContentColor.current.copy(alpha = ContentAlpha.disabled)
                )
            )

            // Request focus once when the field enters editing mode
            LaunchedEffect(Unit) {
                // This effect is keyed on Unit, so it runs each time the editing branch enters
                // composition. If the field is disabled at that moment, no focus request is made
                // later even if it becomes enabled.
                if (enabled) {
                    focusRequester.requestFocus()
                }
            }
        } else {
            // Blank values, including whitespace only, show a placeholder instead. In the colour
            // choice, disabled comes before blank, so a disabled blank field uses the disabled
            // alpha rather than 0.6.
            val displayText = value.ifBlank { stringResource(R.string.empty_placeholder) }
            val textColor = when {
                !enabled -> LocalContentColor.current.copy(alpha = ContentAlpha.disabled)
                value.isBlank() -> LocalContentColor.current.copy(alpha = 0.6f)
                else -> LocalContentColor.current
            }

            // A disabled read-only value gets a faint grey outline. When enabled, the border is
            // transparent, so the text looks the same as in plain read mode.
            val borderColor = if (enabled) {
                Color.Transparent
            } else {
                AppTheme.colors.grey.copy(alpha = 0.3f)
            }

            Text(
                text = displayText,
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = borderColor,
                        shape = MaterialTheme.shapes.small
                    )
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                color = textColor,
                style = AppTheme.textStyles.mediumText
            )
        }
    }
}


/**
 * One member row: a round avatar, the bold name with an optional current-user tag, a role line, an
 * optional pending label and, when allowed, a remove button. The row keeps no state and reports
 * clicks only through onRemoveClick.
 */
@Composable
fun TeamMemberItem(
    member: UiTeamMember,
    canRemove: Boolean,
    onRemoveClick: () -> Unit,
    isCurrentUser: Boolean,
    isLoading: Boolean,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.offsets.tiny),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val context: Context = LocalContext.current
        // The request is built again on each recomposition from avatarUrl, with crossfade turned
        // on. Placeholder and error both use the same profile drawable, so a failed load shows the
        // default picture.
        val imageRequest: ImageRequest = ImageRequest.Builder(context)
            .data(member.avatarUrl)
            .crossfade(true)
            .build()
        val description: String = stringResource(
            R.string.avatar_description,
            member.name
        )

        AsyncImage(
            model = imageRequest,
            contentDescription = description,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(AppTheme.colors.surfaceVariant),
            placeholder = painterResource(R.drawable.profile),
            error = painterResource(R.drawable.profile),
            contentScale = ContentScale.Crop
        )

        Spacer(modifier = Modifier.width(AppTheme.offsets.small))

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The name stays on one line with an ellipsis. Its column takes weight(1f), so
                // long names shrink instead of pushing the pending label and the remove button off
                // the row.
                Text(
                    text = member.name,
                    style = AppTheme.textStyles.mediumText,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                if (isCurrentUser) {
                    Text(
                        text = stringResource(R.string.current_user_indicator),
                        style = AppTheme.textStyles.smallText,
                        color = AppTheme.colors.primary,
                        modifier = Modifier.padding(start = AppTheme.offsets.tiny)
                    )
                }
            }

            // Role enum name shown with only its first letter capitalized
            val roleText = member.role.name.lowercase()
                .replaceFirstChar { it.uppercaseChar() }
            // For example, ADMIN becomes admin and then Admin before it is put into the
            // role_prefix string.
            Text(
                text = stringResource(R.string.role_prefix, roleText),
                style = AppTheme.textStyles.smallText,
                color = LocalContentColor.current.copy(alpha = 0.7f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        Spacer(modifier = Modifier.width(AppTheme.offsets.small))

        // Only PENDING members get the status label. Every other status shows nothing in this
        // slot.
        if (member.status == MemberStatus.PENDING) {
            Text(
                text = stringResource(R.string.status_pending),
                style = AppTheme.textStyles.smallText,
                color = AppTheme.colors.secondary,
                modifier = Modifier.padding(horizontal = AppTheme.offsets.small)
            )
        }

        // The button needs canRemove and also that the row is not the current user, so a caller
        // cannot offer self-removal through this row. It is disabled and tinted grey while
        // loading.
        if (canRemove && !isCurrentUser) {
            IconButton(
                onClick = onRemoveClick,
                modifier = Modifier.size(32.dp),
                enabled = !isLoading
            ) {
                Icon(
                    imageVector = AppIcons.RemoveMember,
                    contentDescription = stringResource(R.string.remove_member_button),
                    tint = if (isLoading) AppTheme.colors.grey else AppTheme.colors.error
                )
            }
        }
    }
}

@Preview(showBackground = true, name = "Team Management Sheet Content")
@Composable
fun TeamManagementSheetContentPreview() {
}
