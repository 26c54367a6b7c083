/*
 * Stores the deadline chosen in the task dialog and closes the date picker in one state update.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal class ApplyDeadlineState(private val action: HomepageDetailsViewAction): (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        // Invoke throws ClassCastException unless the action is SelectDeadlineForDialog.
        return it.copy(
            showDatePicker = false,
            taskDialogTemporaryDeadline = (action as HomepageDetailsViewAction.SelectDeadlineForDialog).deadline
        )
    }
}
