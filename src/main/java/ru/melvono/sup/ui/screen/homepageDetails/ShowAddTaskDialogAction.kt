/*
 * Callable adapter that sends ShowAddTaskDialog to onAction each time it is invoked.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal class ShowAddTaskDialogAction(
    private val onAction: (HomepageDetailsViewAction) -> Unit,
) : (() -> Unit) {
    override fun invoke() {
        onAction(HomepageDetailsViewAction.ShowAddTaskDialog)
    }
}
