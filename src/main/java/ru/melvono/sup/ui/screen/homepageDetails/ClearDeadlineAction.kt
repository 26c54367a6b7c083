package ru.melvono.sup.ui.screen.homepageDetails

import unnamed.HomepageDetailsViewAction

/**
 * Callable wrapper that sends ClearDeadlineForDialog through the given onAction.
 */
internal class ClearDeadlineAction(
    private val onAction: (HomepageDetailsViewAction) -> Unit,
) : (() -> Unit) {
    override fun invoke() {
        onAction(HomepageDetailsViewAction.ClearDeadlineForDialog)
    }
}
