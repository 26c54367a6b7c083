/*
 * Callable adapter that turns a no-argument call into a ClearAssigneeForDialog action on onAction.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal class ClearAssigneeAction(
    private val onAction: (HomepageDetailsViewAction) -> Unit,
) : (() -> Unit) {
    override fun invoke() {
        onAction(HomepageDetailsViewAction.ClearAssigneeForDialog)
    }
}
