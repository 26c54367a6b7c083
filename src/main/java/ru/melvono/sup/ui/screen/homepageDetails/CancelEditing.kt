/*
 * Leaves edit mode by clearing editingField; editedName and editedDescription keep their last
 * values.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object CancelEditing : (HomepageDetailsState) -> HomepageDetailsState{
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        return it.copy(
            editingField = null,
        )
    }
}
