/*
 * Callable adapter that takes a kotlinx.datetime Instant and forwards it to onAction as
 * SelectDeadlineForDialog.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import kotlinx.datetime.Instant

internal class SelectDeadlineAction(
    private val onAction: (HomepageDetailsViewAction) -> Unit,
) : (Instant) -> Unit {
    override fun invoke(deadline: Instant) {
        onAction(HomepageDetailsViewAction.SelectDeadlineForDialog(deadline))
    }
}
