/*
 * Stops the tasks spinner and replaces the task list with the given list exactly as passed in,
 * with no sorting of its own.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import ru.melvono.sup.domain.tasks.TaskData

internal class LoadTasksForTeamSuccess(private val sortedTasks: List<TaskData>) : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState) =
        it.copy(tasksLoading = false, tasks = sortedTasks)
}
