package ru.melvono.sup.ui.screen.homepageDetails

/**
 * Clears only the assignee choice; ClearDialogDeadline resets deadlineForDialog.
 */
internal object ClearDialogAssignee: (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        return it.copy(
            taskDialogTemporaryAssigneeId = null
        )
    }
}
