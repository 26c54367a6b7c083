package ru.melvono.sup.ui.screen.homepageDetails

/**
 * Clears only the assignee choice; ClearSelectedDialogState resets deadlineForDialog.
 */
internal object ClearDialogState: (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        return it.copy(
            taskDialogTemporaryAssigneeId = null
        )
    }
}
