/*
 * Opens the project delete confirmation; ClearProjectFields sets showDeleteDialog back to false.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object ShowDeleteProjectDialog: (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        return it.copy(
            showDeleteDialog = true,

        )
    }
}
