/*
 * Callback that writes each chosen status into the given state. The save action reads status only
 * when updating an existing task.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.runtime.MutableState
import ru.melvono.sup.domain.tasks.TaskStatus

/**
 * Обработчик изменения статуса задачи.
 */
internal class TaskEditStatusChanged(private val statusState: MutableState<TaskStatus>) :
    (TaskStatus) -> Unit {
    override fun invoke(newValue: TaskStatus) {
        statusState.value = newValue
    }
}
