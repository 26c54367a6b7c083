package ru.melvono.sup.ui.screen.homepageDetails

/**
 * Clears only the deadline choice; ClearDialogAssignee resets assigneeIdForDialog.
 */
internal object ClearDialogDeadline : (HomepageDetailsState) -> HomepageDetailsState{
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        return it.copy(
            taskDialogTemporaryDeadline = null
        )
    }
}
