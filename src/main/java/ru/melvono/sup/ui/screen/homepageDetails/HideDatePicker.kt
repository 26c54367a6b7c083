/*
 * Closes the date picker and keeps taskDialogTemporaryDeadline; ApplyDeadlineState also closes it
 * when a date is picked.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object HideDatePicker : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        return it.copy(
            showDatePicker = false
        )
    }
}
