/*
 * Opens the task delete confirmation and records which task id it targets, both in one update.
 */
package ru.melvono.sup.ui.screen.homepageDetails

internal class ShowDeleteTaskDialog(private val taskId: String): (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState): HomepageDetailsState {
        return it.copy(
            showDeleteTaskConfirmDialog = true,
            taskToDeleteId = taskId
        )
    }
}
