package ru.melvono.sup.ui.screen.homepageDetails

/**
 * Requests back navigation and drops the selected project in one state update.
 */
internal object ConfirmDeleteProjectSuccess : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState) =
        it.copy(shouldNavigateBack = true, isDeleting = false, selectedProject = null)
}
