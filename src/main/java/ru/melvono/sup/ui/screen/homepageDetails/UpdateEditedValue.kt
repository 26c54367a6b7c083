package ru.melvono.sup.ui.screen.homepageDetails

/**
 * Обновляет текущее значение поля, которое сейчас в режиме редактирования.
 *
 * Логика работы:
 * - Если editingField == NAME → сохраняем значение в editedName
 * - Если editingField == DESCRIPTION → сохраняем значение в editedDescription
 * - Если editingField == null → поле не редактируется → состояние не меняется
 */
internal class UpdateEditedValue(private val value: String): (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(currentState: HomepageDetailsState): HomepageDetailsState {
        // This when is exhaustive over EditingField plus null, so a new enum entry must get a
        // branch to compile.
        return when (currentState.editingField) {

            EditingField.NAME -> currentState.copy(editedName = value)

            EditingField.DESCRIPTION -> currentState.copy(editedDescription = value)

            // Text typed while no field is edited is dropped, not kept for later.
            null -> currentState
        }
    }
}
