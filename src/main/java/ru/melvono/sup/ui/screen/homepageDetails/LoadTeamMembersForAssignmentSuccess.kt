/*
 * Finishes member loading by stopping the members spinner and storing the given assignees as the
 * list offered for task assignment.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import ru.melvono.sup.domain.tasks.AssigneeDisplayData

internal class LoadTeamMembersForAssignmentSuccess(private val assignees: List<AssigneeDisplayData>) : (HomepageDetailsState) -> HomepageDetailsState {
    override fun invoke(it: HomepageDetailsState) =
        it.copy(teamMembersLoading = false, teamMembersForAssignment = assignees)
}
