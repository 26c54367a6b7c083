/*
 * Renders the project details screen: the project description, its task list, and the dialogs for
 * deleting the project, deleting a task, picking a deadline and creating or editing a task.
 * HomepageDetailsScreen collects the view model's state and passes it, with one onAction callback,
 * to HomepageDetailsContent, which hands both down to the sections, dialogs and TaskItem. Clicks,
 * text edits, status changes and dialog choices go back as HomepageDetailsViewAction values, and
 * whether each dialog is shown is read from flags in that state. A few things are held locally
 * instead: the expanded flags of the dropdowns and the title, description, priority and status
 * being typed in the task edit dialog. The edit dialog's deadline and assignee stay in the screen
 * state and travel out and back through actions.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ContentAlpha
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.zIndex
import androidx.navigation.NavController
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaInstant
import kotlinx.datetime.toLocalDateTime
import ru.melvono.sup.R
import ru.melvono.sup.domain.tasks.AssigneeDisplayData
import ru.melvono.sup.domain.tasks.TaskData
import ru.melvono.sup.domain.tasks.TaskPriority
import ru.melvono.sup.domain.tasks.TaskStatus
import ru.melvono.sup.ui.components.AppButton
import ru.melvono.sup.ui.theme.AppTheme
import ru.melvono.sup.ui.theme.defaultColors

@Composable
fun HomepageDetailsScreen(
    vm: HomepageDetailsViewModel,
    navController: NavController
) {
    // collectAsState turns the view model's state flow into Compose state, so every new state
    // value recomposes this screen and everything below it with the fresh snapshot.
    val state by vm.state.collectAsState()

    // Leave the screen once the view model asks to navigate back
    LaunchedEffect(state.navigateBack) {
        // The effect is keyed on navigateBack, so it runs once per change of that flag. It
        // navigates only when the new value is true, and a flag that stays true does not trigger a
        // second navigateUp on later recompositions.
        if (state.navigateBack)
            navController.navigateUp()
    }

    // The view model's onAction is the single sink for user input; the content composables never
    // touch the view model directly.
    HomepageDetailsContent(
        navController = navController,
        onAction = vm::onAction,
        state = state
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomepageDetailsContent(
    navController: NavController,
    onAction: (HomepageDetailsViewAction) -> Unit,
    state: HomepageDetailsState
) {
    // The scroll state is created here rather than inside the column, so the content keeps its
    // scroll position while new states recompose the column.
    val scrollState = rememberScrollState()
    val focusManager = LocalFocusManager.current
    // Both requesters are created once and reused across recompositions. The name requester goes
    // to the top bar title, the description requester goes to the description section, and both go
    // to focusEditingField.
    val nameFocusRequester = remember { FocusRequester() }
    val descriptionFocusRequester = remember { FocusRequester() }

    // The initial selection is read only when the picker state is first created, which is why the
    // effect below copies later deadline changes into it. The year range is built from the current
    // year in the system time zone: current year Y gives the range Y-10 through Y+10.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = state.taskDialogTemporaryDeadline?.toEpochMilliseconds(),
        yearRange = IntRange(
            Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).year - 10,
            Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).year + 10
        )
    )

    // Keeps the picker's selection in sync with the deadline held in state.
    LaunchedEffect(state.taskDialogTemporaryDeadline) {
        // A null deadline clears the picker's selection, so opening the picker after a clear shows
        // no preselected day.
        datePickerState.selectedDateMillis = state.taskDialogTemporaryDeadline?.toEpochMilliseconds()
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { TopBarTitle(state, nameFocusRequester, onAction) },
                modifier = Modifier.background(AppTheme.colors.surfaceBright),
                navigationIcon = { NavigationIconContent(state, onAction, focusManager, navController) },
                actions = { ActionsRowContent(state, onAction, focusManager) }
            )
        },
        floatingActionButton = {
            if (state.projectsDetails != null && state.editingField == null && state.activeTeamIdForTasks != null) {
                // The button appears only when project details are loaded, no inline field is
                // being edited and a team is active for tasks; the task dialog below takes its
                // team id from activeTeamIdForTasks when no task is being edited.
                FloatingActionButton(
                    onClick = ShowAddTaskDialogAction(onAction),
                    containerColor = AppTheme.colors.primary,
                    contentColor = AppTheme.colors.onPrimary,
                    content = { Icon(imageVector = Icons.Default.Add, contentDescription = stringResource(R.string.new_task)) }
                )
            }
        }
    ) { innerPadding ->
        LaunchedEffect(state.editingField) {
            // Runs each time editingField changes, including back to null, and passes both focus
            // requesters and the focus manager so focusEditingField can act on whichever field the
            // state names.
            focusEditingField(state, nameFocusRequester, descriptionFocusRequester, focusManager)
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(color = AppTheme.colors.surface)
        ) {
            // These dialogs open in their own windows, so declaring them before the main content
            // does not put them underneath it.
            if (state.showDeleteDialog) ProjectDeleteConfirmationDialog(state, onAction)
            if (state.showDeleteTaskConfirmDialog && state.taskToDeleteId != null)
                // The non-null assertion relies on the taskToDeleteId null check in the same
                // condition just above.
                TaskDeleteConfirmationDialog(state.taskToDeleteId!!, onAction, state.homepageButtonLoading)

            // Branches are tried in order and only the first match is drawn. An error wins unless
            // the project delete dialog is open, the full-screen spinner needs an unloaded
            // project, and the no-team message needs loading to be finished. With details null,
            // loading false, a team set and no error, no branch matches and the box shows only
            // dialogs.
            when {
                // While the delete dialog is open an error does not replace the screen, so the
                // dialog stays over the project content (or over whichever later branch matches).
                state.error && !state.showDeleteDialog -> ProjectErrorState(state, navController, onAction)
                // The spinner is only for the first load: once projectsDetails is set, a reload
                // leaves the existing content in place and falls through to the next branch.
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

                // Reached only when details are null and there is no visible error; it shows a
                // message with a spinner instead of an empty box while no team is chosen.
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

            // The picker dialog sits outside the when block, so it can open over any of the
            // branches; its selection lives in datePickerState until the confirm button reads it.
            if (state.showDatePicker) {
                DatePickerDialog(
                    onDismissRequest = DismissDatePickerAction(onAction),
                    confirmButton = { DatePickerConfirmButton(datePickerState, onAction) },
                    dismissButton = { DatePickerDismissButton(onAction) }
                ) {
                    DatePicker(state = datePickerState)
                }
            }

            if (state.showTaskDialog) {
                // With no active team the dialog gets -1; for example, activeTeamIdForTasks = 7
                // gives 7, null gives -1.
                val currentTeamIdForDialog = state.activeTeamIdForTasks ?: - 1
                // An edited task keeps its own team id; the active team is used only for a new
                // task, where editingTask is null.
                val teamId = state.editingTask?.teamId ?: currentTeamIdForDialog
                TaskEditDialog(
                    task = state.editingTask,
                    teamId = teamId,
                    onDismiss = { onAction(HomepageDetailsViewAction.DismissTaskDialog) },
                    onSave = { title, description, priority, deadline, assigneeId ->
                        // A new task starts as to do; the dialog shows its status selector only when editing.
                        onAction(HomepageDetailsViewAction.SaveTask(title, description, priority, TaskStatus.TODO, deadline, assigneeId))
                    },
                    onUpdate = { taskId, title, description, priority, status, deadline, assigneeId ->
                        onAction(HomepageDetailsViewAction.UpdateTask(taskId, title, description, priority, status, deadline, assigneeId))
                    },
                    tasksError = state.tasksError,
                    isLoading = state.homepageButtonLoading,
                    teamMembers = state.teamMembersForAssignment,
                    onShowDatePicker = ShowDatePickerDialogAction(onAction),
                    currentSelectedDeadline = state.taskDialogTemporaryDeadline,
                    currentSelectedAssigneeId = state.taskDialogTemporaryAssigneeId,
                    onDeadlineSelectedInDialog = { deadline -> deadline?.let(SelectDeadlineAction(onAction)) },
                    onAssigneeSelectedInDialog = { assigneeId -> assigneeId?.let(SelectAssigneeAction(onAction)) },
                    onClearDeadline = ClearDeadlineAction(onAction),
                    onClearAssignee = ClearAssigneeAction(onAction)
                )
            }
        }
    }
}

@Composable
fun TaskItem(
    task: TaskData,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onStatusChange: (TaskStatus) -> Unit,
    teamMembers: List<AssigneeDisplayData>,
) {
    // The status menu's open flag is local to each card and never goes through the view model; it
    // closes on dismiss or after a pick.
    var statusMenuExpanded by remember { mutableStateOf(false) }
    // isDone drives every dimmed, grey or struck-through style in this card.
    val isDone = task.taskStatusEnum == TaskStatus.DONE

    // The assignee name is shown only if some team member's userId equals assignedTo; an assignee
    // missing from teamMembers, or a null assignedTo with no member whose userId is null, hides
    // the assignee line.
    val assigneeDisplayName = teamMembers.find { it.userId == task.assignedTo }?.displayName

    // The card-level alpha multiplies with the per-text alphas below, so a done task's description
    // drawn at 0.5 alpha inside the 0.7 card ends up at about 0.35 opacity.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (isDone) 0.7f else 1f),
        shape = AppTheme.roundings.large,
        colors = CardDefaults.cardColors(
            containerColor = if (isDone)
                AppTheme.colors.grey.copy(alpha = 0.1f)
            else
                AppTheme.colors.surfaceBright
        ),
        border = BorderStroke(
            1.dp,
            AppTheme.colors.outlineVariant.copy(alpha = if (isDone) 0.3f else 0.5f)
        )
    ) {
        Column(
            modifier = Modifier.padding(AppTheme.offsets.medium)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Weight 1f lets the title take only the width left after the two 36 dp icon
                // buttons, so a long title wraps to two lines and then ellipsizes instead of
                // pushing the buttons off the card.
                Text(
                    text = task.title,
                    modifier = Modifier.weight(1f),
                    style = AppTheme.textStyles.largeText.copy(
                        color = if (isDone)
                            LocalContentColor.current.copy(alpha = 0.6f)
                        else
                            LocalContentColor.current,
                        fontWeight = FontWeight.Bold,
                        textDecoration = if (isDone) TextDecoration.LineThrough else null
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                Row {
                    IconButton(
                        onClick = onEditClick,
                        modifier = Modifier.size(36.dp),
                    ) {
                        Icon(
                            imageVector = Icons.Default.Edit,
                            contentDescription = "Редактировать",
                            tint = AppTheme.colors.secondary
                        )
                    }

                    IconButton(
                        onClick = onDeleteClick,
                        modifier = Modifier.size(36.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Default.Delete,
                            contentDescription = "Удалить",
                            tint = AppTheme.colors.error
                        )
                    }
                }
            }

            // Null, empty and whitespace-only descriptions all skip both the spacer and the text,
            // so the card does not get an empty gap.
            if (!task.description.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(AppTheme.offsets.tiny))
                Text(
                    text = task.description,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = AppTheme.textStyles.mediumText.copy(
                        color = if (isDone)
                            LocalContentColor.current.copy(alpha = 0.5f)
                        else
                            LocalContentColor.current.copy(alpha = 0.8f),
                        textDecoration = if (isDone) TextDecoration.LineThrough else null
                    )
                )
            }

            Spacer(modifier = Modifier.height(AppTheme.offsets.small))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The formatted text is remembered per deadline, so the formatter runs again only
                // when the deadline changes. A null deadline gives an empty string.
                val deadlineText = task.deadline?.let { deadline ->
                    remember(deadline) {
                        // java.time.Instant and Date.from are available from API level O, so older
                        // devices get the literal "N/A" instead of a formatted day; the pattern
                        // prints day, short month name and year in the device's default locale.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val formatter = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                            formatter.format(Date.from(deadline.toJavaInstant()))
                        } else {
                            "N/A"
                        }
                    }
                } ?: ""
                // An empty deadline text hides the label, but the spacer after it is still laid
                // out, so the row keeps its width.
                if (deadlineText.isNotBlank()) {
                    Text(
                        text = stringResource(R.string.deadline, deadlineText),
                        modifier = Modifier.weight(1f),
                        style = AppTheme.textStyles.smallText.copy(
                            color = if (isDone)
                                LocalContentColor.current.copy(alpha = 0.5f)
                            else
                                AppTheme.colors.secondary
                        )
                    )
                }

                Spacer(modifier = Modifier.width(AppTheme.offsets.small))
            }

            // stringResource formats the isp resource with the member's display name; the line is
            // capped at one line.
            if (assigneeDisplayName != null) {
                Text(
                    text = stringResource(R.string.isp, assigneeDisplayName),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.textStyles.smallText.copy(
                        color = if (isDone)
                            LocalContentColor.current.copy(alpha = 0.5f)
                        else
                            AppTheme.colors.secondary
                    ),
                )
            }

            Spacer(modifier = Modifier.height(AppTheme.offsets.small))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The priority dot is green for LOW, yellow for MEDIUM and error-coloured for
                    // HIGH, and is drawn at half alpha when the task is done.
                    val priorityColor = when (task.taskPriorityEnum) {
                        TaskPriority.LOW -> AppTheme.colors.green
                        TaskPriority.MEDIUM -> AppTheme.colors.yellow
                        TaskPriority.HIGH -> AppTheme.colors.error
                    }

                    Box(
                        modifier = Modifier
                            .size(12.dp)
                            .background(
                                color = priorityColor.copy(alpha = if (isDone) 0.5f else 1f),
                                shape = CircleShape
                            )
                    )
                    Spacer(modifier = Modifier.width(AppTheme.offsets.tiny))
                    Text(
                        text = stringResource(R.string.priority, task.taskPriorityEnum.displayName),
                        style = AppTheme.textStyles.smallText.copy(
                            color = if (isDone)
                                LocalContentColor.current.copy(alpha = 0.5f)
                            else
                                LocalContentColor.current
                        )
                    )
                }
            }

            Spacer(modifier = Modifier.height(AppTheme.offsets.small))

            // The Box wraps both the button and the DropdownMenu so the menu opens anchored to the
            // status button.
            Box {
                OutlinedButton(
                    onClick = { statusMenuExpanded = true },
                    modifier = Modifier.fillMaxWidth(),
                    shape = AppTheme.roundings.small,
                    border = BorderStroke(
                        1.dp,
                        if (isDone)
                            AppTheme.colors.grey
                        else
                            AppTheme.colors.primary
                    ),
                    contentPadding = PaddingValues(
                        horizontal = AppTheme.offsets.small,
                        vertical = AppTheme.offsets.tiny / 2
                    )
                ) {
                    val statusColor = when (task.taskStatusEnum) {
                        TaskStatus.TODO -> AppTheme.colors.blue
                        TaskStatus.IN_PROGRESS -> AppTheme.colors.yellow
                        TaskStatus.DONE -> AppTheme.colors.green
                    }

                    Box(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .size(12.dp)
                            .background(
                                color = statusColor.copy(alpha = if (isDone) 0.5f else 1f),
                                shape = CircleShape
                            )
                    )

                    Text(
                        text = task.taskStatusEnum?.displayName ?: "status",
                        style = AppTheme.textStyles.smallText.copy(
                            color = if (isDone)
                                LocalContentColor.current.copy(alpha = 0.5f)
                            else
                                LocalContentColor.current
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    Spacer(Modifier.weight(1f))

                    Icon(
                        imageVector = Icons.Default.ArrowDropDown,
                        contentDescription = "Change status",
                        modifier = Modifier.size(12.dp),
                        tint = if (isDone)
                            LocalContentColor.current.copy(alpha = 0.5f)
                        else
                            LocalContentColor.current
                    )
                }

                // The menu lists statuses only; it does not change the task itself but reports the
                // pick through onStatusChange.
                DropdownMenu(
                    expanded = statusMenuExpanded,
                    onDismissRequest = { statusMenuExpanded = false },
                ) {
                    // Every status is offered, including the current one, and choosing the current
                    // status still calls onStatusChange.
                    TaskStatus.entries.forEach { status ->
                        val statusColor = when (status) {
                            TaskStatus.TODO -> AppTheme.colors.blue
                            TaskStatus.IN_PROGRESS -> AppTheme.colors.yellow
                            TaskStatus.DONE -> AppTheme.colors.green
                        }

                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = status.displayName,
                                    style = AppTheme.textStyles.smallText
                                )
                            },
                            onClick = {
                                onStatusChange(status)
                                statusMenuExpanded = false
                            },
                            leadingIcon = {
                                Box(
                                    modifier = Modifier
                                        .size(12.dp)
                                        .background(
                                            color = statusColor,
                                            shape = CircleShape
                                        )
                                )
                            }
                        )
                        // A divider follows every item except the last entry, so three statuses
                        // give two dividers.
                        if (status != TaskStatus.entries.last()) {
                            HorizontalDivider(
                                modifier = Modifier.padding(
                                    start = AppTheme.offsets.small,
                                    end = AppTheme.offsets.small
                                ),
                                thickness = 0.5.dp,
                                color = AppTheme.colors.outlineVariant.copy(alpha = 0.5f)
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun TaskEditDialog(
    task: TaskData?,
    teamId: Int,
    onDismiss: () -> Unit,
    onSave: (title: String, description: String?, priority: TaskPriority, deadline: Instant?, assigneeId: String?) -> Unit,
    onUpdate: (taskId: String, title: String, description: String?, priority: TaskPriority, status: TaskStatus, deadline: Instant?, assigneeId: String?) -> Unit,
    tasksError: String?,
    isLoading: Boolean,
    teamMembers: List<AssigneeDisplayData>,
    onShowDatePicker: () -> Unit,
    currentSelectedDeadline: Instant?,
    currentSelectedAssigneeId: String?,
    onDeadlineSelectedInDialog: (Instant?) -> Unit,
    onAssigneeSelectedInDialog: (String?) -> Unit,
    onClearDeadline: () -> Unit,
    onClearAssignee: () -> Unit
) {
    // Keying remember on task resets the typed fields whenever a different task, or null for a new
    // task, is passed in; while the same task stays, the user's edits survive recompositions.
    val title = remember(task) { mutableStateOf(task?.title ?: "") }
    val description = remember(task) { mutableStateOf(task?.description ?: "") }
    val priority = remember(task) { mutableStateOf(task?.taskPriorityEnum ?: TaskPriority.LOW) }
    val status = remember(task) { mutableStateOf(task?.taskStatusEnum ?: TaskStatus.TODO) }
    // Not keyed on task, so a title error shown earlier stays visible after the task changes until
    // the title is edited.
    val titleError = remember { mutableStateOf<String?>(null) }
    val focusManager = LocalFocusManager.current

    // Deadline and assignee are not held in this dialog's state. The caller owns them, and picks
    // or clears go out through the callbacks. The dialog only shows the values passed back in on
    // the next recomposition.
    // Dismissing is ignored while a request is in progress
    Dialog(onDismissRequest = { if (!isLoading) onDismiss() }) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = AppTheme.colors.surfaceBright,
            )
        ) {
            // TaskEditDialogColumnContent is called with all of the dialog's state holders and
            // callbacks, and the value it returns is invoked at once with no arguments to draw the
            // card's content. Title, title error, description, priority and status are passed as
            // MutableState so the content can write to them directly.
            TaskEditDialogColumnContent(
                task = task,
                isLoading = isLoading,
                titleState = title,
                titleErrorState = titleError,
                descriptionState = description,
                teamMembers = teamMembers,
                selectedAssigneeIdForDisplay = currentSelectedAssigneeId,
                onAssigneeSelectedInDialog = onAssigneeSelectedInDialog,
                onClearAssignee = onClearAssignee,
                priorityState = priority,
                statusState = status,
                tasksError = tasksError,
                onShowDatePicker = onShowDatePicker,
                selectedDeadlineForDisplay = currentSelectedDeadline,
                onClearDeadline = onClearDeadline,
                onDismiss = onDismiss,
                focusManager = focusManager,
                teamId = teamId,
                onSave = onSave,
                onUpdate = onUpdate,
            )()
        }
    }
}

/** Assignee selector with dropdown menu. */
@Composable
fun AssigneeSelector(
    teamMembers: List<AssigneeDisplayData>,
    selectedAssigneeId: String?,
    onAssigneeSelected: (String) -> Unit,
    onClearAssignee: () -> Unit,
    enabled: Boolean,
) {
    // The open flag is local UI state; the selected assignee itself comes in as a parameter.
    var expanded by remember { mutableStateOf(false) }
    // If selectedAssigneeId matches no member, selectedAssignee is null and the field shows the
    // not-assigned text, while the clear button further down still appears because the id itself
    // is non-null.
    val selectedAssignee = teamMembers.firstOrNull { it.userId == selectedAssigneeId }

    Column {
        Text(
            text = stringResource(R.string.assignee_label),
            modifier = Modifier.padding(bottom = AppTheme.offsets.tiny),
            style = AppTheme.textStyles.mediumText,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ExposedDropdownMenuBox(
                expanded = expanded,
                onExpandedChange = { if (enabled) expanded = !expanded },
                modifier = Modifier.weight(1f),
            ) {
                // The field is read-only with a no-op onValueChange; it only displays the name,
                // and menuAnchor ties the dropdown's position and width to it.
                OutlinedTextField(
                    value = selectedAssignee?.displayName ?: stringResource(R.string.not_assigned),
                    onValueChange = {},
                    modifier = Modifier
                        .fillMaxWidth()
                        .menuAnchor(),
                    enabled = enabled,
                    readOnly = true,
                    leadingIcon = {
                        Icon(imageVector = Icons.Default.Person, contentDescription = null)
                    },
                    trailingIcon = {
                        ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
                    },
                    colors = OutlinedTextFieldDefaults.colors(
                        disabledTextColor = LocalContentColor.current
                            .copy(ContentAlpha.disabled),
                        disabledBorderColor = AppTheme.colors.outline
                            .copy(ContentAlpha.disabled),
                        disabledTrailingIconColor = AppTheme.colors.outline
                            .copy(ContentAlpha.disabled),
                        focusedBorderColor = AppTheme.colors.primary,
                        unfocusedBorderColor = AppTheme.colors.outline,
                        cursorColor = AppTheme.colors.primary,
                    ),
                )

                ExposedDropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                ) {
                    // Picking a member reports only the userId and closes the menu; the shown name
                    // changes only when the caller passes the new id back as selectedAssigneeId.
                    teamMembers.forEach { member ->
                        DropdownMenuItem(
                            text = { Text(text = member.displayName) },
                            onClick = {
                                onAssigneeSelected(member.userId)
                                expanded = false
                            },
                        )
                    }
                }
            }

            // Clear assignee button
            if (selectedAssigneeId != null) {
                // The clear button follows the enabled flag, so it cannot clear while the selector
                // is disabled.
                IconButton(
                    onClick = onClearAssignee,
                    enabled = enabled,
                ) {
                    Icon(imageVector = Icons.Default.Clear, contentDescription = null)
                }
            }
        }
    }
}

// Asks the user to confirm deleting the project; dismissing is ignored while the delete is in progress.
@Composable
private fun ProjectDeleteConfirmationDialog(
    state: HomepageDetailsState,
    onAction: (HomepageDetailsViewAction) -> Unit,
) {
    AlertDialog(
        onDismissRequest = {
            if (!state.homepageButtonLoading) {
                // Dismissing outside the dialog and pressing the cancel button both send
                // CancelDelete; the view model decides what closing means.
                onAction(HomepageDetailsViewAction.CancelDelete)
            }
        },
        confirmButton = {
            AppButton(
                text = stringResource(R.string.delete),
                containerColor = defaultColors.error,
                isLoading = state.homepageButtonLoading,
                onClick = { onAction(HomepageDetailsViewAction.ConfirmDelete) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
            )
        },
        dismissButton = {
            AppButton(
                text = stringResource(R.string.cancel),
                enabled = !state.homepageButtonLoading,
                onClick = { onAction(HomepageDetailsViewAction.CancelDelete) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
            )
        },
        title = { Text(text = "Удалить проект?") },
        text = { Text(text = "Проект и вся разметка будут удалены без восстановления.") },
        containerColor = AppTheme.colors.surfaceBright,
    )
}

// Confirmation dialog for deleting a task; while deletion is in progress the dialog
// can't be dismissed and both buttons are disabled.
@Composable
private fun TaskDeleteConfirmationDialog(
    taskId: String,
    onAction: (HomepageDetailsViewAction) -> Unit,
    isLoading: Boolean = false,
) {
    // Closing the dialog goes only through CancelDeleteTask; the task id is carried only by the
    // confirm action.
    AlertDialog(
        onDismissRequest = { if (!isLoading) onAction(HomepageDetailsViewAction.CancelDeleteTask) },
        confirmButton = {
            Button(
                onClick = { onAction(HomepageDetailsViewAction.ConfirmDeleteTask(taskId)) },
                enabled = !isLoading,
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.colors.error
                )
            ) {
                // While the delete runs the confirm button shows a spinner instead of its label,
                // and both buttons are disabled.
                if (isLoading) {
                    CircularProgressIndicator()
                } else {
                    Text("Delete")
                }
            }
        },
        dismissButton = {
            Button(
                onClick = { onAction(HomepageDetailsViewAction.CancelDeleteTask) },
                enabled = !isLoading,
            ) {
                Text("Cancel")
            }
        },
        title = { Text("Delete task") },
        text = { Text("Are you sure you want to delete this task?") },
        containerColor = AppTheme.colors.surfaceBright
    )
}

// Draws the project error state: a centred message, plus either a retry
// button that triggers an upload, or a go-back button that navigates up.
@Composable
private fun ProjectErrorState(
    state: HomepageDetailsState,
    navController: NavController,
    onAction: (HomepageDetailsViewAction) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.surface)
            .padding(AppTheme.offsets.medium),
        contentAlignment = Alignment.TopStart
    ) {
        // Screen height is read in dp from the configuration; the message column starts a quarter
        // of the way down, for example 200 dp on an 800 dp tall screen.
        val screenHeight = LocalConfiguration.current.screenHeightDp
        val screenHeightOneFourth = screenHeight.dp / 4
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = screenHeightOneFourth)
                .align(Alignment.TopCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BasicText(
                text = stringResource(R.string.something_went_wrong),
                style = AppTheme.textStyles.largeText
            )
            BasicText(
                text = state.errorMessage ?: stringResource(R.string.unknown_error_has_occurred),
                modifier = Modifier.padding(top = AppTheme.offsets.large, bottom = 52.dp),
                style = AppTheme.textStyles.smallText
            )
            // The check compares the error text with the localized not-found string, so only that
            // exact message switches the button from retry to go back.
            if (state.errorMessage !=
                stringResource(R.string.project_not_found_or_deleted_error)
            ) {
                // Retry sends UploadingData and is disabled while homepageButtonLoading is true,
                // so it cannot be pressed again during a request.
                AppButton(
                    text = stringResource(R.string.retry),
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !state.homepageButtonLoading,
                    onClick = {
                        onAction(HomepageDetailsViewAction.UploadingData)
                    },
                    containerColor = AppTheme.colors.error
                )
            } else {
                // Going back calls navController directly instead of sending an action, so the
                // view model is not told about this navigation.
                AppButton(
                    text = stringResource(R.string.go_back),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        navController.navigateUp()
                    },
                    containerColor = AppTheme.colors.primary
                )
            }
        }
    }
}

@Composable
private fun LoadingState() {

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator() // Circular loading indicator shown while waiting.
    }
}

/**
 * Секция контента: описание проекта.
 * */
@Composable
private fun ColumnScope.ProjectDescriptionSection(
    state: HomepageDetailsState,
    onAction: (HomepageDetailsViewAction) -> Unit,
    focusRequester: FocusRequester, // для фокуса на поле редактирования
) {
    // Заголовок
    Text(
        text = stringResource(R.string.project_description_title),
        modifier = Modifier.padding(bottom = AppTheme.offsets.small),
        style = AppTheme.textStyles.heading3
    )

    // Описание — редактируемое (секция «Описание проекта»)
    if (state.editingField == EditingField.DESCRIPTION) {
        // The field's value comes only from state.editedDescription; each keystroke is sent as
        // UpdateEditedValue and shows up here only after the view model publishes the new state.
        BasicTextField(
            value = state.editedDescription,
            onValueChange = { newValue -> onAction(HomepageDetailsViewAction.UpdateEditedValue(newValue)) },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .defaultMinSize(minHeight = 80.dp),
            textStyle = AppTheme.textStyles.mediumText.copy(color = LocalContentColor.current),
            cursorBrush = SolidColor(LocalContentColor.current)
        )
    } else {
        // Blank descriptions, not only empty ones, fall back to the placeholder text.
        BasicText(
            text = state.projectsDetails?.description?.takeIf { it.isNotBlank() } // Если описание пустое — показываем заглушку.
                ?: stringResource(R.string.no_description_placeholder),
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    // Editing starts only when no other field is being edited and nothing is loading.
                    enabled = state.editingField == null && !state.homepageButtonLoading
                ) {
                    onAction(
                        HomepageDetailsViewAction.StartEditing(
                            EditingField.DESCRIPTION
                        )
                    )
                }
                .padding(vertical = AppTheme.offsets.tiny),
            style = AppTheme.textStyles.mediumText
        )
    }
}

/**
 * Tasks section: title, loading indicator, error message, empty placeholder
 * and the list of tasks.
 */
@Composable
private fun ColumnScope.TasksSection(state: HomepageDetailsState, onAction: (HomepageDetailsViewAction) -> Unit) {

    // The header row holds only the title; SpaceBetween arrangement spreads its children if more
    // are added.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AppTheme.offsets.large, bottom = AppTheme.offsets.medium),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.tasks_title),
            style = AppTheme.textStyles.heading3,
        )
    }

    // The spinner shows only while tasks load into an empty list; a reload with tasks already
    // present shows no spinner here, and the list block below is hidden too until loading ends.
    AnimatedVisibility(visible = state.tasksLoading && state.tasks.isEmpty()) {
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(vertical = AppTheme.offsets.medium),
        )
    }

    // The error text needs loading finished, an error and no tasks; a failed reload with existing
    // tasks keeps the list instead. The fallback string covers the exit animation, during which
    // the content can still be drawn after tasksError has become null.
    AnimatedVisibility(visible = !state.tasksLoading && state.tasksError != null && state.tasks.isEmpty()) {
        Text(
            text = state.tasksError ?: stringResource(R.string.tasks_load_failed_error),
            modifier = Modifier.padding(vertical = AppTheme.offsets.medium).align(Alignment.CenterHorizontally),
            color = AppTheme.colors.error,
            style = AppTheme.textStyles.mediumText
        )
    }

    // Nothing inside this block is shown while tasks load. Afterwards, an empty list without an
    // error gets the placeholder, any non-empty list is shown even if tasksError is set, and an
    // empty list with an error shows nothing here because the error block above covers it.
    AnimatedVisibility(visible = !state.tasksLoading) {
        if (state.tasks.isEmpty() && state.tasksError == null) {
            Text(
                text = stringResource(R.string.no_tasks_placeholder),
                modifier = Modifier.padding(vertical = AppTheme.offsets.large).align(Alignment.CenterHorizontally),
                color = LocalContentColor.current.copy(alpha = 0.6f),
                style = AppTheme.textStyles.mediumText
            )
        } else if (state.tasks.isNotEmpty()) {
            Column(
                verticalArrangement = Arrangement.spacedBy(AppTheme.offsets.small),
                horizontalAlignment = Alignment.Start
            ) {
                // Tasks are drawn in list order with no key, so each card's remembered menu state
                // belongs to its position in the list.
                state.tasks.forEach { task: TaskData ->
                    TaskItem(
                        task = task,
                        onEditClick = { onAction(HomepageDetailsViewAction.ShowEditTaskDialog(task)) },
                        onDeleteClick = { onAction(HomepageDetailsViewAction.DeleteTask(task.id)) },
                        onStatusChange = { status ->
                            onAction(HomepageDetailsViewAction.UpdateTask(task.id, task.title, task.description, task.taskPriorityEnum, status, task.deadline, task.assignedTo))
                        },
                        teamMembers = state.teamMembersForAssignment,
                    )
                }
            }
        }
    }
}

/**
 * Dropdown for selecting task priority
 */
@Composable
fun PrioritySelector(
    selectedPriority: TaskPriority,
    onPrioritySelected: (TaskPriority) -> Unit,
    enabled: Boolean = true
) {
    // The open flag is local; the selected priority is owned by the caller and passed back in.
    var expanded by remember { mutableStateOf(false) }

    Column {
        Text(
            text = stringResource(R.string.priority_label),
            modifier = Modifier.padding(bottom = AppTheme.offsets.tiny),
            style = AppTheme.textStyles.mediumText
        )

        // Toggling is ignored while disabled, matching the disabled styling of the field.
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = {
                if (enabled) {
                    expanded = !expanded
                }
            }
        ) {
            OutlinedTextField(
                value = selectedPriority.displayName,
                onValueChange = { },
                modifier = Modifier
                    .fillMaxWidth()
                    .menuAnchor(),
                enabled = enabled,
                readOnly = true,
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
                },
                colors = OutlinedTextFieldDefaults.colors(
                    disabledTextColor = LocalContentColor.current.copy(alpha = ContentAlpha.disabled),
                    disabledBorderColor = AppTheme.colors.outline.copy(alpha = ContentAlpha.disabled),
                    disabledTrailingIconColor = AppTheme.colors.outline.copy(alpha = ContentAlpha.disabled),
                    focusedBorderColor = AppTheme.colors.primary,
                    unfocusedBorderColor = AppTheme.colors.outline,
                    cursorColor = AppTheme.colors.primary
                )
            )

            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false }
            ) {
                // Priorities are listed in their enum declaration order; a pick reports the value
                // and closes the menu, and the shown name changes only when the caller passes it
                // back as selectedPriority.
                TaskPriority.values().forEach { priority ->
                    DropdownMenuItem(
                        text = { Text(priority.displayName) },
                        onClick = {
                            onPrioritySelected(priority)
                            expanded = false
                        }
                    )
                }
            }
        }
    }
}

// Labelled dropdown that lets the user pick a task status.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StatusSelector(
    selectedStatus: TaskStatus,
    onStatusSelected: (TaskStatus) -> Unit,
    enabled: Boolean = true,
) {
    // The flag is held as a MutableState and read through value, unlike the delegated flags in the
    // other selectors.
    val expanded = remember { mutableStateOf(false) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.status_label),
            modifier = Modifier.padding(bottom = AppTheme.offsets.tiny),
            style = AppTheme.textStyles.mediumText,
        )

        // As in the other selectors, a disabled selector cannot be opened.
        ExposedDropdownMenuBox(
            expanded = expanded.value,
            onExpandedChange = {
                if (enabled) expanded.value = !expanded.value
            },
        ) {
            // The field only displays the current status; menuAnchor attaches the dropdown to it.
            OutlinedTextField(
                value = selectedStatus.displayName,
                onValueChange = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .menuAnchor(),
                enabled = enabled,
                readOnly = true,
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value)
                },
                colors = OutlinedTextFieldDefaults.colors(
                    disabledTextColor = LocalContentColor.current.copy(alpha = ContentAlpha.disabled),
                    cursorColor = AppTheme.colors.primary,
                    focusedBorderColor = AppTheme.colors.primary,
                    unfocusedBorderColor = AppTheme.colors.outline,
                    disabledBorderColor = AppTheme.colors.outline.copy(alpha = ContentAlpha.disabled),
                    disabledTrailingIconColor = AppTheme.colors.outline.copy(alpha = ContentAlpha.disabled),
                ),
            )

            ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false },
            ) {
                // Statuses are listed in TaskStatus.entries order, and picking the current one
                // still calls onStatusSelected.
                TaskStatus.entries.forEach { status ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = status.displayName,
                                style = AppTheme.textStyles.mediumText,
                                color = AppTheme.colors.onSurface
                            )
                        },
                        onClick = {
                            onStatusSelected(status)
                            expanded.value = false
                        },
                    )
                }
            }
        }
    }
}
