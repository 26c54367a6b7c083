/*
 * Callable adapter that sends DismissDatePickerDialog to onAction each time it is invoked.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal class DismissDatePickerAction(
    private val onAction: (HomepageDetailsViewAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(HomepageDetailsViewAction.DismissDatePickerDialog)
    }
}
