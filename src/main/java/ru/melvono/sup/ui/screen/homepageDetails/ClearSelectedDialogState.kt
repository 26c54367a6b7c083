package ru.melvono.sup.ui.screen.homepageDetails

/**
 * Clears only the deadline choice; ClearDialogState resets assigneeIdForDialog.
 */
internal object ClearSelectedDialogState : (HomepageDetailsState) -> HomepageDetailsState{
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        return it.copy(
            taskDialogTemporaryDeadline = null
        )
    }
}
