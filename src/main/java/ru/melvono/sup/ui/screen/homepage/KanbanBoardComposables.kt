/*
 * Renders the homepage as a kanban board, with one swipeable pager page per project and three
 * stacked status lanes (to do, in progress, done) inside each page. Each lane holds a horizontally
 * scrolling row of task cards. Data flows down from HomepageState, which holds the project list
 * and tasks keyed by project id, through ProjectKanbanColumn. That function splits and sorts the
 * tasks by status before handing them to KanbanColumn and KanbanTaskCard. User intent flows back
 * up only as HomepageViewAction values passed to onAction, plus direct NavController navigation.
 * None of these composables keep their own copy of task status, so a card moves between lanes only
 * after the state's task map changes.
 */
package ru.melvono.sup.ui.screen.homepage

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import androidx.navigation.NavController
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlinx.datetime.toJavaInstant
import ru.melvono.sup.R
import ru.melvono.sup.domain.projects.postProject.ProjectData
import ru.melvono.sup.domain.tasks.TaskData
import ru.melvono.sup.domain.tasks.TaskPriority
import ru.melvono.sup.domain.tasks.TaskStatus
import ru.melvono.sup.ui.components.AppButton
import ru.melvono.sup.ui.navigation.ScreenRouts
import ru.melvono.sup.ui.theme.AppTheme

/**
 * Top-level board: shows an empty-state prompt when there is nothing to page through, otherwise a
 * pager of project pages with a reload button floating over it.
 */
@Composable
fun KanbanBoardContent(
    state: HomepageState,
    onAction: (HomepageViewAction) -> Unit,
    navController: NavController,
    modifier: Modifier = Modifier
) {
    // Both values are read once per recomposition, so every page in this pass sees the same
    // project list and task map.
    val currentProjects = state.projects
    val tasksState = state.tasksByProject

    // The prompt appears only when loading has finished. With no projects and homepageLoading
    // true, control falls through to a pager with zero pages, so only the reload button is
    // visible.
    if (currentProjects.isEmpty() && !state.homepageLoading) {
        Box(modifier = modifier.padding(AppTheme.offsets.medium), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    stringResource(R.string.kanban_no_projects_to_display_on_board),
                    textAlign = TextAlign.Center,
                    style = AppTheme.textStyles.largeText
                )
                // Keeps the message and the add-project button from touching.
                Spacer(Modifier.height(AppTheme.offsets.small))
                AppButton(
                    text = stringResource(R.string.add_project_button),
                    onClick = { navController.navigate(ScreenRouts.AddProject.route) }
                )
            }
        }
        // Early return, so neither the pager nor the reload button is composed alongside the
        // prompt.
        return
    }

    // The count lambda reads currentProjects on each call, so the page count follows the list size
    // when the list grows or shrinks.
    val pagerState = rememberPagerState(pageCount = { currentProjects.size })

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The horizontal content padding lets the edges of neighbouring pages show beside the
        // current one, and those neighbours get the shrink and fade effect below.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 10.dp),
            pageSpacing = 16.dp,
        ) { page ->
            val project = currentProjects.getOrNull(page) ?: run {
                // getOrNull guards against a page index left over from a longer list. Such a page
                // is filled with a blank spacer, and the lambda returns before any project content
                // is built.
                Spacer(modifier = Modifier.fillMaxSize())
                return@HorizontalPager
            }
            // A project with no entry in the map gets an empty list. During loading, that empty
            // list triggers the spinner below.
            val pageTasks: List<TaskData> = tasksState[project.id] ?: emptyList()

            // Distance of this page from the visible position, in pages. Example: currentPage 2
            // with offset fraction 0.3 gives |2-2+0.3| = 0.3 for page 2 and |2-3+0.3| = 0.7 for
            // page 3.
            val pageOffset = abs(pagerState.currentPage - page + pagerState.currentPageOffsetFraction)

            // Scale falls linearly from 1 to 0.85 as the distance reaches one page and stays
            // clamped beyond that. A distance of 0.3 gives 1 + (0.85-1)*0.3 = 0.955.
            val scale = lerp(
                start = 1f,
                stop = 0.85f,
                fraction = pageOffset.coerceIn(0f, 1f)
            )
            // Alpha uses the same clamped distance, from 1 down to 0.7. A distance of 0.3 gives 1
            // - 0.3*0.3 = 0.91.
            val pageAlpha = lerp(
                start = 1f,
                stop = 0.7f,
                fraction = pageOffset.coerceIn(0f, 1f)
            )

            // A spinner replaces the lanes only while global loading is on and this project has no
            // tasks yet. A project with truly zero tasks shows empty lanes once loading ends.
            val isCurrentProjectLoadingTasks =
                state.projects.isNotEmpty() && pageTasks.isEmpty() && state.homepageLoading

            // The task-status callback adds this page's project id, so the action knows which
            // entry of the task map to update.
            ProjectKanbanColumn(
                project = project,
                tasks = pageTasks,
                onProjectClick = {
                    // GlobalData must hold the project before its details screen opens.
                    onAction(HomepageViewAction.ProjectClicked(project))
                    navController.navigate(ScreenRouts.HomepageDetails.route)
                },
                onTaskStatusChange = { taskId, newStatus ->
                    onAction(HomepageViewAction.TaskStatusChanged(taskId, newStatus, project.id!!))
                },
                isLoadingTasks = isCurrentProjectLoadingTasks,
                modifier = Modifier
                    .graphicsLayer {
                        // Scale and alpha are applied in the graphics layer at draw time. The
                        // page's measured size and the pager spacing stay fixed while it visually
                        // shrinks.
                        this.scaleX = scale
                        this.scaleY = scale
                        this.alpha = pageAlpha
                    }
            )
        }

        // Reload button aligned to the bottom-end corner of the Box, drawn over the pager.
        FloatingActionButton(
            onClick = {
                onAction(HomepageViewAction.ReloadClicked)
            },
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(AppTheme.offsets.medium),
            shape = CircleShape,
            containerColor = AppTheme.colors.primary,
            contentColor = AppTheme.colors.onPrimary
        ) {
            // homepageButtonLoading is a separate flag from homepageLoading. It only swaps the
            // refresh icon for a small spinner sized to fit the button.
            if (state.homepageButtonLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = AppTheme.colors.onPrimary,
                    strokeWidth = 2.dp
                )
            } else {
                // Icon shown whenever the reload flag is off.
                Icon(
                    imageVector = AppIcons.Refresh,
                    contentDescription = stringResource(R.string.kanban_refresh_board_description)
                )
            }
        }
    }
}

/**
 * One project page: a clickable panel with the project name, then either a spinner or the three
 * status lanes built from this project's tasks.
 */
@Composable
fun ProjectKanbanColumn(
    project: ProjectData,
    tasks: List<TaskData>,
    onProjectClick: () -> Unit,
    onTaskStatusChange: (taskId: String, newStatus: TaskStatus) -> Unit,
    isLoadingTasks: Boolean,
    modifier: Modifier = Modifier
) {
    // Each lane list is recomputed only when the tasks argument changes. Tasks are sorted newest
    // first by updatedAt, falling back to createdAt when updatedAt is null. A task whose status
    // matches none of the three filters appears in no lane.
    val toDoTasks = remember(tasks) {
        tasks.filter { it.taskStatusEnum == TaskStatus.TODO }
            .sortedByDescending { it.updatedAt ?: it.createdAt }
    }
    // Same filter and ordering as the to-do list, for in-progress tasks.
    val inProgressTasks = remember(tasks) {
        tasks.filter { it.taskStatusEnum == TaskStatus.IN_PROGRESS }
            .sortedByDescending { it.updatedAt ?: it.createdAt }
    }
    // Same filter and ordering, for done tasks.
    val doneTasks = remember(tasks) {
        tasks.filter { it.taskStatusEnum == TaskStatus.DONE }
            .sortedByDescending { it.updatedAt ?: it.createdAt }
    }

    // Modifier order matters here. The background covers the full rounded area, while padding
    // comes before clip and clickable. Clipping and the click target therefore apply only to the
    // inner padded region, and taps on the padding border do not open the project.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .widthIn(max = 400.dp) // Ограничение ширины колонки проекта
            .background(
                color = AppTheme.colors.surfaceBright,
                shape = AppTheme.roundings.large
            )
            .padding(AppTheme.offsets.small)
            .clip(AppTheme.roundings.large)
            .clickable(onClick = onProjectClick)
    ) {
        // Long project names are cut to two lines with an ellipsis so they cannot push the lanes
        // down indefinitely.
        Text(
            text = project.name,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = AppTheme.offsets.small,
                    end = AppTheme.offsets.small,
                    bottom = AppTheme.offsets.medium
                ),
            style = AppTheme.textStyles.heading2.copy(fontWeight = FontWeight.Bold),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )

        // While loading, a single centred spinner fills the panel in place of all three lanes.
        if (isLoadingTasks) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else {
            // Три колонки статусов расположены вертикально
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(AppTheme.offsets.small),
                horizontalAlignment = Alignment.Start
            ) {
                // Each lane gets weight 1f, so the three share the remaining height equally. The
                // to-do lane has no backward target, and the done lane has no forward target.
                KanbanColumn(
                    title = TaskStatus.TODO.displayName,
                    tasks = toDoTasks,
                    onTaskStatusChange = onTaskStatusChange,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    targetStatusForNext = TaskStatus.IN_PROGRESS,
                    targetStatusForPrev = null
                )

                // The middle lane can move tasks either way: forward to done, back to to-do.
                KanbanColumn(
                    title = TaskStatus.IN_PROGRESS.displayName,
                    tasks = inProgressTasks,
                    onTaskStatusChange = onTaskStatusChange,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    targetStatusForNext = TaskStatus.DONE,
                    targetStatusForPrev = TaskStatus.TODO
                )

                // Done lane: only a backward target. Its cards show a reopen button instead of
                // arrows anyway.
                KanbanColumn(
                    title = TaskStatus.DONE.displayName,
                    tasks = doneTasks,
                    onTaskStatusChange = onTaskStatusChange,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    targetStatusForNext = null,
                    targetStatusForPrev = TaskStatus.IN_PROGRESS
                )
            }
        }
    }
}

/**
 * One status lane: a title followed by either a placeholder message or a horizontal row of task
 * cards, with the lane's move targets passed to each card.
 */
@Composable
fun KanbanColumn(
    title: String,
    tasks: List<TaskData>,
    onTaskStatusChange: (taskId: String, newStatus: TaskStatus) -> Unit,
    modifier: Modifier = Modifier,
    targetStatusForNext: TaskStatus?,
    targetStatusForPrev: TaskStatus?
) {
    // The surface background sits on the rounded shape before padding, so the tiny inset is drawn
    // inside the coloured area.
    Column(
        modifier = modifier
            .background(AppTheme.colors.surface, AppTheme.roundings.large)
            .padding(AppTheme.offsets.tiny)
    ) {
        // Lane title drawn in the primary colour, centred across the lane.
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = AppTheme.offsets.tiny),
            style = AppTheme.textStyles.largeText.copy(fontSize = 16.sp, fontWeight = FontWeight.SemiBold),
            color = AppTheme.colors.primary,
            textAlign = TextAlign.Center
        )
        // An empty lane shows a fixed 100dp placeholder, so it keeps a visible height even when
        // the weighted space is small.
        if (tasks.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .padding(AppTheme.offsets.small),
                contentAlignment = Alignment.Center
            ) {
                // Placeholder text is dimmed to 60% of the surrounding content colour.
                Text(
                    stringResource(R.string.kanban_column_no_tasks_message),
                    style = AppTheme.textStyles.smallText.copy(fontSize = 12.sp),
                    color = LocalContentColor.current.copy(alpha = 0.6f),
                    textAlign = TextAlign.Center
                )
            }
        } else {
            // The row is at least 120dp tall, so cards with short text still have room for their
            // bottom action row.
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 120.dp),
                contentPadding = PaddingValues(horizontal = AppTheme.offsets.tiny),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.offsets.small)
            ) {
                // Items are keyed by task.id, so a card keeps its identity when sorting reorders
                // the list. LazyRow rejects duplicate keys, so ids must be unique within a lane.
                items(
                    items = tasks,
                    key = { task: TaskData -> task.id }
                ) { task ->
                    KanbanTaskCard(
                        task = task,
                        onStatusChange = onTaskStatusChange,
                        targetStatusForNext = targetStatusForNext,
                        targetStatusForPrev = targetStatusForPrev
                    )
                }
            }
        }
    }
}

/**
 * A single task card showing title, optional description, priority dot, optional deadline and
 * assignee icon. Below these are either reopen or move arrows, and each one reports a (taskId,
 * newStatus) pair through onStatusChange.
 */
@Composable
fun KanbanTaskCard(
    task: TaskData,
    onStatusChange: (taskId: String, newStatus: TaskStatus) -> Unit,
    targetStatusForNext: TaskStatus?,
    targetStatusForPrev: TaskStatus?,
    modifier: Modifier = Modifier
) {
    // Completion is read from the task's own status, not from the lane it sits in. It controls
    // every dimmed, struck-through and reopen-only variation below.
    val isCompleted = task.taskStatusEnum == TaskStatus.DONE
    val cardBackgroundColor = if (isCompleted) {
        AppTheme.colors.grey.copy(alpha = 0.3f)
    } else {
        AppTheme.colors.surfaceBright
    }
    // Alphas stack. A completed title has content alpha 0.7 inside a card drawn at 0.9, giving
    // about 0.63 on screen. Later copy(alpha = ...) calls replace alpha rather than multiply it.
    val cardContentAlpha = if (isCompleted) 0.7f else 1f
    // Read before the Card opens, so this is the content colour of the surrounding lane, not the
    // colour the Card provides to its children.
    val currentContentColor = LocalContentColor.current.copy(alpha = cardContentAlpha)
    // Completed cards lie flat. Open cards get a 2dp shadow.
    val cardElevation = if (isCompleted) 0.dp else 2.dp
    val cardShape = AppTheme.roundings.large

    Card(
        modifier = modifier
            .alpha(if (isCompleted) 0.9f else 1f),
        shape = cardShape,
        colors = CardDefaults.cardColors(containerColor = cardBackgroundColor),
        elevation = CardDefaults.cardElevation(defaultElevation = cardElevation)
    ) {
        // SpaceBetween pushes the action row to the bottom of the card. The card fills the height
        // the row item gives it.
        Column(
            modifier = Modifier
                .padding(AppTheme.offsets.small)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Column {
                // The title is struck through for completed tasks and limited to two lines.
                Text(
                    text = task.title,
                    style = AppTheme.textStyles.mediumText.copy(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textDecoration = if (isCompleted) TextDecoration.LineThrough else null
                    ),
                    color = currentContentColor,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // The description and its spacer appear only when the description is non-null and
                // not blank. Its alpha is 0.56 when completed and 0.8 otherwise, before the card
                // alpha applies.
                task.description?.takeIf { it.isNotBlank() }?.let { desc ->
                    Spacer(Modifier.height(AppTheme.offsets.tiny))
                    Text(
                        text = desc,
                        style = AppTheme.textStyles.smallText.copy(
                            fontSize = 11.sp,
                            textDecoration = if (isCompleted) TextDecoration.LineThrough else null
                        ),
                        color = currentContentColor.copy(alpha = cardContentAlpha * 0.8f),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // Separates the text block from the metadata row.
                Spacer(Modifier.height(AppTheme.offsets.small))

                // Metadata row: priority dot and deadline on the left, assignee icon pushed to the
                // right.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Inner row keeps the dot and the date together on the left side.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The when covers the three priorities with no else branch. The resulting
                        // alpha is 0.6*0.7 = 0.42 for completed cards and 1 for open ones.
                        val priorityColor = when (task.taskPriorityEnum) {
                            TaskPriority.LOW -> AppTheme.colors.green
                            TaskPriority.MEDIUM -> AppTheme.colors.yellow
                            TaskPriority.HIGH -> AppTheme.colors.error
                        }.copy(alpha = if (isCompleted) 0.6f * cardContentAlpha else cardContentAlpha)

                        // An 8dp filled circle in the priority colour.
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .background(priorityColor, CircleShape)
                        )
                        // Nothing is shown when there is no deadline. The formatted text is
                        // remembered per deadline value, so it is not reformatted on every
                        // recomposition.
                        task.deadline?.let { deadlineInstant ->
                            val formattedDate = remember(deadlineInstant) {
                                // The java.time conversion and Date.from run only on API 26 and
                                // above. Older devices get a fixed placeholder string.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    val instant = deadlineInstant.toJavaInstant()
                                    // Two-digit day plus abbreviated month in the device's default
                                    // locale, for example "05 Mar". The year is not shown.
                                    SimpleDateFormat("dd MMM", Locale.getDefault())
                                        .format(Date.from(instant))
                                } else {
                                    "N/A"
                                }
                            }
                            // Gap between the priority dot and the date, added only when a date is
                            // present.
                            Spacer(Modifier.width(AppTheme.offsets.tiny))
                            // Open tasks show the date in the secondary colour. Completed ones use
                            // the dimmed content colour like the description.
                            Text(
                                text = formattedDate,
                                style = AppTheme.textStyles.smallText.copy(fontSize = 11.sp),
                                color = if (isCompleted) {
                                    currentContentColor.copy(alpha = cardContentAlpha * 0.8f)
                                } else {
                                    AppTheme.colors.secondary.copy(alpha = cardContentAlpha)
                                }
                            )
                        }
                    }
                    // The assignee value is shown only through the icon's content description,
                    // which is formatted from a string resource with the assignee as its argument.
                    task.assignedTo?.let { assignee ->
                        Icon(
                            imageVector = Icons.Outlined.AccountCircle,
                            contentDescription = stringResource(R.string.kanban_assignee_icon_description, assignee),
                            modifier = Modifier.size(18.dp),
                            tint = currentContentColor.copy(alpha = cardContentAlpha * 0.8f)
                        )
                    }
                }
            }

            if (isCompleted) {
                Spacer(Modifier.height(AppTheme.offsets.tiny))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Small vertical padding keeps the text button compact at the bottom of the
                    // card.
                    TextButton(
                        onClick = { onStatusChange(task.id, TaskStatus.TODO) },
                        contentPadding = PaddingValues(vertical = AppTheme.offsets.tiny / 2)
                    ) {
                        // Refresh icon paired with the reopen label inside one button.
                        Icon(
                            Icons.Filled.Refresh,
                            contentDescription = stringResource(R.string.kanban_reopen_task_description),
                            modifier = Modifier.size(16.dp),
                            tint = AppTheme.colors.secondary.copy(alpha = cardContentAlpha)
                        )
                        // Half the tiny offset separates the icon from the label.
                        Spacer(Modifier.width(AppTheme.offsets.tiny / 2))
                        // The label text is small, at 10sp, to fit beside the icon.
                        Text(
                            stringResource(R.string.kanban_reopen_action),
                            style = AppTheme.textStyles.smallText.copy(fontSize = 10.sp),
                            color = AppTheme.colors.secondary.copy(alpha = cardContentAlpha)
                        )
                    }
                }
            } else {
                // Open cards get arrow buttons. Only the arrows whose target the lane supplies are
                // drawn, so a to-do card has just a forward arrow.
                Spacer(Modifier.height(AppTheme.offsets.tiny))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The backward arrow is drawn only when this lane has a previous status.
                    if (targetStatusForPrev != null) {
                        IconButton(
                            onClick = { onStatusChange(task.id, targetStatusForPrev) },
                            modifier = Modifier.size(24.dp)
                        ) {
                            // Tint follows the destination: green for to-do, yellow for
                            // in-progress. Any other target falls back to the current content
                            // colour.
                            val tint: Color = when (targetStatusForPrev) {
                                TaskStatus.TODO -> AppTheme.colors.green
                                TaskStatus.IN_PROGRESS -> AppTheme.colors.yellow
                                else -> LocalContentColor.current
                            }
                            // Any other target gets an empty content description.
                            val description: String = when (targetStatusForPrev) {
                                TaskStatus.TODO -> stringResource(R.string.kanban_move_to_todo_description)
                                TaskStatus.IN_PROGRESS -> stringResource(R.string.kanban_move_to_in_progress_description_from_done)
                                else -> ""
                            }
                            // Arrow icon sized at 16dp inside the 24dp touch box.
                            Icon(
                                imageVector = Icons.Filled.ArrowBack,
                                contentDescription = description,
                                modifier = Modifier.size(16.dp),
                                tint = tint
                            )
                        }
                    }
                    // The forward arrow is drawn only when this lane has a next status.
                    if (targetStatusForNext != null) {
                        IconButton(
                            onClick = { onStatusChange(task.id, targetStatusForNext) },
                            modifier = Modifier.size(24.dp)
                        ) {
                            // Forward tints: yellow when moving into in-progress, green when
                            // moving into done.
                            val tint: Color = when (targetStatusForNext) {
                                TaskStatus.IN_PROGRESS -> AppTheme.colors.yellow
                                TaskStatus.DONE -> AppTheme.colors.green
                                else -> LocalContentColor.current
                            }
                            // Accessibility text names the destination lane. Any other target gets
                            // an empty description.
                            val description: String = when (targetStatusForNext) {
                                TaskStatus.IN_PROGRESS -> stringResource(R.string.kanban_move_to_in_progress_description)
                                TaskStatus.DONE -> stringResource(R.string.kanban_move_to_done_description)
                                else -> ""
                            }
                            // Forward arrow, drawn at the same size as the backward one.
                            Icon(
                                imageVector = Icons.Filled.ArrowForward,
                                contentDescription = description,
                                modifier = Modifier.size(16.dp),
                                tint = tint
                            )
                        }
                    }
                }
            }
        }
    }
}
