/*
 * Renders the status button's content as the task's status name followed by a dropdown arrow icon.
 * Both parts switch together between the theme's grey and primary colors based on the isDone flag
 * the caller passes.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.melvono.sup.R
import ru.melvono.sup.domain.tasks.TaskData
import ru.melvono.sup.ui.theme.AppTheme

/**
 * Содержимое кнопки смены статуса: название статуса и стрелка меню,
 * серые для выполненной задачи.
 */
@Composable
internal fun RowScope.TaskItemStatusLabel(task: TaskData, isDone: Boolean) {
    // The text comes from the task's own status enum, so it shows the status stored on the task
    // object.
    Text(
        text = task.taskStatusEnum.displayName,
        style = AppTheme.textStyles.smallText.copy(
            color = if (isDone) AppTheme.colors.grey else AppTheme.colors.primary,
        ),
    )
    // The tint uses the same isDone test as the text so both parts go grey together. isDone is a
    // separate parameter and is not derived from task here.
    Icon(
        imageVector = Icons.Filled.ArrowDropDown,
        contentDescription = stringResource(R.string.change_status_icon_description),
        modifier = Modifier.size(18.dp),
        tint = if (isDone) AppTheme.colors.grey else AppTheme.colors.primary,
    )
}
