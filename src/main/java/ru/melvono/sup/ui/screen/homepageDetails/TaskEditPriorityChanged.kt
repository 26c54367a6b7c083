/*
 * Callback that stores each newly chosen priority in the given state, replacing the old one, so
 * anything reading that state recomposes with it.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.runtime.MutableState
import ru.melvono.sup.domain.tasks.TaskPriority

/**
 * Обработчик изменения приоритета задачи.
 */
internal class TaskEditPriorityChanged(private val priorityState: MutableState<TaskPriority>) :
    (TaskPriority) -> Unit {
    override fun invoke(newValue: TaskPriority) {
        priorityState.value = newValue
    }
}
