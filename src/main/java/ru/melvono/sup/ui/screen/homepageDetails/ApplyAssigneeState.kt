/*
 * Stores the assignee chosen in the task dialog as a temporary value in the screen state.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal class ApplyAssigneeState(private val action: HomepageDetailsViewAction) : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        // The action must be SelectAssigneeForDialog, or the cast fails when invoke runs.
        return it.copy(
            taskDialogTemporaryAssigneeId = (action as HomepageDetailsViewAction.SelectAssigneeForDialog).assigneeId
        )
    }
}
