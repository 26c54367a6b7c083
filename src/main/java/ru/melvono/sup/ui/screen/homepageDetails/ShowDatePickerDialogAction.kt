/*
 * Callable adapter that sends ShowDatePickerDialog to onAction each time it is invoked.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal class ShowDatePickerDialogAction(
    private val onAction: (HomepageDetailsViewAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(HomepageDetailsViewAction.ShowDatePickerDialog)
    }
}
