/*
 * Holds one immutable snapshot of the project details screen: the project with its pending name
 * and description edits, its tasks, the team members offered for assignment, and which dialogs or
 * the date picker are open.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import kotlinx.datetime.Instant
import ru.melvono.sup.domain.projects.postProject.ProjectData
import ru.melvono.sup.domain.tasks.AssigneeDisplayData
import ru.melvono.sup.domain.tasks.TaskData

/**
 * As a data class with only val properties, each change is made with copy and equality compares
 * every field; editingField is nullable, so it can also hold no field.
 */
data class HomepageDetailsState(
    val homepageLoading: Boolean,
    val homepageButtonLoading: Boolean,
    val error: Boolean,
    val errorMessage: String?,
    val projectsDetails: ProjectData?,
    val showDeleteDialog: Boolean,
    val editingField: EditingField?,
    val editedName: String,
    val editedDescription: String,
    val navigateBack: Boolean,
    val tasks: List<TaskData>,
    val tasksLoading: Boolean,
    val tasksError: String?,
    val showTaskDialog: Boolean,
    val editingTask: TaskData?,
    val showDeleteTaskConfirmDialog: Boolean,
    val taskToDeleteId: String?,
    val activeTeamIdForTasks: Int?,
    val activeProjectIdForTasks: Int?,
    val teamMembersForAssignment: List<AssigneeDisplayData>,
    val teamMembersLoading: Boolean,
    val showDatePicker: Boolean,
    val taskDialogTemporaryDeadline: Instant?,
    val taskDialogTemporaryAssigneeId: String?
)
