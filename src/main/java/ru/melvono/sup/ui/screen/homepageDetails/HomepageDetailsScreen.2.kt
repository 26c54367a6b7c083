package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import ru.melvono.sup.R
import ru.melvono.sup.ui.theme.AppTheme
import unnamed.HomepageDetailsViewAction

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomepageDetailsContent(
    navController: NavController,
    onAction: (HomepageDetailsViewAction) -> Unit,
    state: HomepageDetailsState
) {
    val scrollState = rememberScrollState()
    val focusManager = LocalFocusManager.current
    // The requesters are remembered so the same instances stay attached to their fields across
    // recompositions.
    val nameFocusRequester = remember { FocusRequester() }
    val descriptionFocusRequester = remember { FocusRequester() }

    // The initial selection is read only when the picker state is first created. Later deadline
    // changes reach the picker through the effect below. The year range is the current year in the
    // device time zone plus or minus ten, so Y gives Y-10..Y+10.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = state.taskDialogTemporaryDeadline?.toEpochMilliseconds(),
        yearRange = IntRange(
            Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).year - 10,
            Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).year + 10
        )
    )

    // Keeps the picker's selection in sync with the deadline held in state.
    LaunchedEffect(state.taskDialogTemporaryDeadline) {
        datePickerState.selectedDateMillis = state.taskDialogTemporaryDeadline?.toEpochMilliseconds()
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { TopBarTitle(state, nameFocusRequester, onAction) },
                modifier = Modifier.background(AppTheme.colors.surfaceBright),
                navigationIcon = { TopBarNavigation(state, onAction, focusManager, navController) },
                actions = { TopBarActions(state, onAction, focusManager) }
            )
        },
        floatingActionButton = {
            if (state.projectsDetails != null && state.editingField == null && state.activeTeamIdForTasks != null) {
                FloatingActionButton(
                    onClick = { addTaskAction(onAction) },
                    containerColor = AppTheme.colors.primary,
                    contentColor = AppTheme.colors.onPrimary,
                    content = { AddIcon() }
                )
            }
        }
    ) { innerPadding ->
        LaunchedEffect(state.editingField) {
            // This re-runs on every change of editingField and moves focus to the field being
            // edited.
            focusEditingField(state, nameFocusRequester, descriptionFocusRequester, focusManager)
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(color = AppTheme.colors.surface)
        ) {
            if (state.showDeleteDialog) ProjectDeleteConfirmationDialog(state, onAction)
            if (state.showDeleteTaskConfirmDialog && state.taskToDeleteId != null)
                // The same condition checks taskToDeleteId for null before this call reads it
                // again.
                TaskDeleteConfirmationDialog(state.taskToDeleteId!!, onAction, state.homepageButtonLoading)

            // Branch order matters. An error replaces the content unless the project delete dialog
            // is open. The full-screen loader appears only before any details exist, so a reload
            // keeps the loaded project on screen. If a team is set, nothing is loading and details
            // are still null, no branch renders anything.
            when {
                state.error && !state.showDeleteDialog -> ProjectErrorState(state, navController, onAction)
                state.homepageLoading && state.projectsDetails == null -> LoadingState()
                state.projectsDetails != null -> {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(scrollState)
                            .padding(AppTheme.offsets.medium),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        ProjectDescriptionSection(state, onAction, descriptionFocusRequester)
                        Spacer(modifier = Modifier.height(AppTheme.offsets.large))
                        TasksSection(state, onAction)
                    }
                }

                // The space in "! state" does not change the meaning. This branch shows the
                // waiting text only while no team is chosen and nothing is loading.
                state.activeTeamIdForTasks == null && ! state.homepageLoading -> {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(AppTheme.offsets.medium),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = stringResource(R.string.loading_project_or_team_selection),
                            style = AppTheme.textStyles.largeText
                        )
                        Spacer(modifier = Modifier.height(AppTheme.offsets.medium))
                        CircularProgressIndicator()
                    }
                }
            }

            // The dialogs sit outside the when block, so they show whichever content branch is
            // active.
            if (state.showDatePicker) {
                DatePickerDialog(
                    onDismissRequest = { datePickerDismissAction(onAction) },
                    confirmButton = { DatePickerConfirmButton(datePickerState, onAction) },
                    dismissButton = { DatePickerDismissButton(onAction) }
                ) {
                    DatePicker(state = datePickerState)
                }
            }

            if (state.showTaskDialog) {
                // With no active team, -1 is passed to the dialog. An edited task's own teamId
                // always takes priority over the active team.
                val currentTeamIdForDialog = state.activeTeamIdForTasks ?: - 1
                val teamId = state.editingTask?.teamId ?: currentTeamIdForDialog
                TaskEditDialog(
                    editingTask = state.editingTask,
                    teamId = teamId,
                    onDismiss = taskDismissAction(onAction),
                    onSave = taskSaveAction(onAction),
                    onSubmit = taskSubmitAction(onAction),
                    taskError = state.tasksError,
                    submitLoading = state.homepageButtonLoading,
                    membersAndUnassignedOrAssigned = state.teamMembersForAssignment,
                    onSelectDeadline = taskDeadlineClickAction(onAction),
                    selectedDeadlineDate = state.taskDialogTemporaryDeadline,
                    selectedAssigneeId = state.taskDialogTemporaryAssigneeId,
                    onDeadlineChanged = taskDeadlineChangeAction(onAction),
                    onAssigneeChanged = taskAssigneeChangeAction(onAction),
                    onSelectAssignee = taskAssigneeClickAction(onAction),
                    onClose = taskCloseAction(onAction)
                )
            }
        }
    }
}
