package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ru.melvono.sup.R
import ru.melvono.sup.domain.tasks.TaskData
import ru.melvono.sup.ui.theme.AppTheme
import unnamed.HomepageDetailsViewAction

/**
 * Tasks section: title, loading indicator, error message, empty placeholder
 * and the list of tasks.
 */
@Composable
private fun ColumnScope.TasksSection(state: HomepageDetailsState, onAction: (HomepageDetailsViewAction) -> Unit) {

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

    // The spinner shows only while loading with no tasks on screen, so it never appears alongside
    // the error text or the placeholder.
    AnimatedVisibility(visible = state.tasksLoading && state.tasks.isEmpty()) {
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(vertical = AppTheme.offsets.medium),
        )
    }

    // The error shows only when there are no tasks, so a failed load never sits above a non-empty
    // list.
    AnimatedVisibility(visible = !state.tasksLoading && state.tasksError != null && state.tasks.isEmpty()) {
        // AnimatedVisibility keeps drawing this text through its exit animation, when tasksError
        // may already be null, so the fallback string keeps it from going blank.
        Text(
            text = state.tasksError ?: stringResource(R.string.tasks_load_failed_error),
            modifier = Modifier.padding(vertical = AppTheme.offsets.medium).align(Alignment.CenterHorizontally),
            color = AppTheme.colors.error,
            style = AppTheme.textStyles.mediumText
        )
    }

    AnimatedVisibility(visible = !state.tasksLoading) {
        // The error check keeps the placeholder from stacking under the error message.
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
                // Each callback captures its own task.id, so an action always targets the row it
                // came from. Every row gets the same teamMembersForAssignment list.
                state.tasks.forEach { task: TaskData ->
                    TaskItem(
                        task = task,
                        onComplete = { onAction(HomepageDetailsViewAction.CompleteTask(task.id)) },
                        onDelete = { onAction(HomepageDetailsViewAction.DeleteTask(task.id)) },
                        onAssign = { assigneeId -> onAction(HomepageDetailsViewAction.AssignTask(task.id, assigneeId)) },
                        teamMembers = state.teamMembersForAssignment,
                    )
                }
            }
        }
    }
}
