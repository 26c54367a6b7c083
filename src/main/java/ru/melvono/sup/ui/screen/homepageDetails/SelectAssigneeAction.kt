/*
 * Callable adapter that takes an assignee id and wraps it in SelectAssigneeForDialog for onAction.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal class SelectAssigneeAction(
    private val onAction: (HomepageDetailsViewAction) -> Unit,
) : (String) -> Unit {
    override fun invoke(assigneeId: String) {
        onAction(HomepageDetailsViewAction.SelectAssigneeForDialog(assigneeId = assigneeId))
    }
}
