/*
 * Opens the date picker; HideDatePicker or ApplyDeadlineState close it again.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal object ShowDatePicker : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        return it.copy(
            showDatePicker = true
        )
    }
}
