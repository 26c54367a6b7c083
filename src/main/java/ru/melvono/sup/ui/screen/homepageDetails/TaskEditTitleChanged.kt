package ru.melvono.sup.ui.screen.homepageDetails

import androidx.compose.runtime.MutableState

/**
 * Обработчик изменения заголовка задачи.
 * Сохраняет новый заголовок и сбрасывает ошибку валидации.
 */
internal class TaskEditTitleChanged(
    private val titleState: MutableState<String>,
    private val titleErrorState: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(newValue: String) {
        titleState.value = newValue
        // Clearing the error on every edit hides the blank-title message as soon as the user
        // types.
        titleErrorState.value = null
    }
}
