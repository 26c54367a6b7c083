package ru.melvono.sup.ui.screen.homepageDetails

import unnamed.HomepageDetailsViewAction

/**
 * Callable wrapper that sends DismissDatePickerDialog through the given onAction.
 */
internal class DismissDatePickerAction(
    private val onAction: (HomepageDetailsViewAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(HomepageDetailsViewAction.DismissDatePickerDialog)
    }
}
