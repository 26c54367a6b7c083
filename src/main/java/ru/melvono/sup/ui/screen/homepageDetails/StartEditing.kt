/*
 * Enters edit mode for one field, seeding both edit buffers from the loaded project details.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal class StartEditing(private val field: EditingField): (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        // Both buffers are seeded whatever field is edited; without loaded details each starts as
        // an empty string.
        val currentName: String = it.projectsDetails?.name ?: ""
        val currentDescription: String = it.projectsDetails?.description ?: ""
        return it.copy(
            editingField = field,
            editedName = currentName,
            editedDescription = currentDescription,
        )
    }
}
