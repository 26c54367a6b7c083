/*
 * Callable adapter that sends ClearDeadlineForDialog to onAction each time it is invoked.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal class ClearDeadlineAction(
    private val onAction: (HomepageDetailsViewAction) -> Unit,
) : (() -> Unit) {
    override fun invoke() {
        onAction(HomepageDetailsViewAction.ClearDeadlineForDialog)
    }
}
