/*
 * Callback that writes each edited description verbatim into the given state, with no trimming or
 * blank check at this point.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.runtime.MutableState

/**
 * Обработчик изменения описания задачи.
 */
internal class TaskEditDescriptionChanged(private val descriptionState: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(newValue: String) {
        descriptionState.value = newValue
    }
}
