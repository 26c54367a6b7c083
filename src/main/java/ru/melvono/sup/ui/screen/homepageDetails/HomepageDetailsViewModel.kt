/*
 * Drives a screen showing one project and its tasks: it turns each HomepageDetailsViewAction into
 * reducer calls on HomepageDetailsState, and runs the project and task use cases and the
 * team-member repository call in viewModelScope. Input comes from two sides: the selected project
 * in GlobalData and the team id in SharedTeamViewModel are observed from construction, and their
 * values are written into state before any load reads them back from state. Task lists are
 * reloaded after every successful task save, update or delete, and each reload cancels the
 * previous one through tasksJob. The assignee and deadline chosen in the task dialog stay in state
 * between the picker actions and the save or update that reads them.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.melvono.sup.data.GlobalData
import ru.melvono.sup.data.SharedTeamViewModel
import ru.melvono.sup.data.repository.SUPRepo
import ru.melvono.sup.domain.projects.deleteProject.DeleteProjectUseCase
import ru.melvono.sup.domain.projects.postProject.ProjectData
import ru.melvono.sup.domain.projects.updateProject.UpdateProjectUseCase
import ru.melvono.sup.domain.tasks.AddTaskUseCase
import ru.melvono.sup.domain.tasks.AssigneeDisplayData
import ru.melvono.sup.domain.tasks.DeleteTaskUseCase
import ru.melvono.sup.domain.tasks.GetTasksForTeamUseCase
import ru.melvono.sup.domain.tasks.NewTaskData
import ru.melvono.sup.domain.tasks.TaskData
import ru.melvono.sup.domain.tasks.UpdateTaskData
import ru.melvono.sup.domain.tasks.UpdateTaskUseCase
import ru.melvono.sup.ui.base.BaseViewModel

/**
 * Every dependency is used from a coroutine or a flow collector in viewModelScope, so all of this
 * work stops when the view model is cleared.
 */
class HomepageDetailsViewModel(
    private val globalData: GlobalData,
    private val sharedTeamViewModel: SharedTeamViewModel,
    private val deleteProjectUseCase: DeleteProjectUseCase,
    private val updateProjectUseCase: UpdateProjectUseCase,
    private val getTasksForTeamUseCase: GetTasksForTeamUseCase,
    private val addTaskUseCase: AddTaskUseCase,
    private val updateTaskUseCase: UpdateTaskUseCase,
    private val deleteTaskUseCase: DeleteTaskUseCase,
    private val supRepo: SUPRepo
) : BaseViewModel<HomepageDetailsState, HomepageDetailsViewAction>(InitialHomepageDetailsState) {
    /**
     * Holds only the most recent task load. Member loads, saves and deletes are not tracked, so
     * task loads are the only work that is ever cancelled.
     */
    private var tasksJob: Job? = null
    
    /**
     * Both observers start here. The project observer may find no team id in state yet; in that
     * case the team observer loads members itself once an id arrives.
     */
    init {
        observeSelectedProject()
        observeSelectedTeamId()
    }

    /**
     * Single entry point for UI events. Most branches only reduce state, and the ones that call
     * use cases or the repository launch their own coroutines.
     */
    override fun onAction(action: HomepageDetailsViewAction) {
        when (action) {
            HomepageDetailsViewAction.DeleteProject -> onDeleteProject()
            HomepageDetailsViewAction.ConfirmDelete -> confirmDeleteProject()
            HomepageDetailsViewAction.CancelDelete -> cancelDeleteDialog()
            is HomepageDetailsViewAction.StartEditing -> onStartEditing(action.field)
            is HomepageDetailsViewAction.UpdateEditedValue -> onUpdateEditedValue(action.value)
            HomepageDetailsViewAction.SaveChanges -> onSaveChanges()
            HomepageDetailsViewAction.CancelEditing -> onCancelEditing()
            // Reloads tasks for the project id already in state; with no project id the action
            // does nothing.
            HomepageDetailsViewAction.LoadTasks -> {
                state.value.activeProjectIdForTasks?.let { loadTasksForTeam(it) }
            }
            HomepageDetailsViewAction.ShowAddTaskDialog -> showAddTaskDialog()
            is HomepageDetailsViewAction.ShowEditTaskDialog -> showEditTaskDialog(action.task)
            HomepageDetailsViewAction.DismissTaskDialog -> dismissTaskDialog()
            is HomepageDetailsViewAction.SaveTask -> saveNewTask(action)
            is HomepageDetailsViewAction.UpdateTask -> updateExistingTask(action)
            is HomepageDetailsViewAction.DeleteTask -> onDeleteTask(action.taskId)
            is HomepageDetailsViewAction.ConfirmDeleteTask -> confirmDeleteTask(action.taskId)
            HomepageDetailsViewAction.CancelDeleteTask -> cancelDeleteTaskDialog()
            HomepageDetailsViewAction.RequestLoadTeamMembers -> loadTeamMembersForAssignment()
            // The date picker and the dialog assignee and deadline actions only change state and
            // do no I/O. The chosen values stay in state until saveNewTask or updateExistingTask
            // reads them.
            HomepageDetailsViewAction.ShowDatePickerDialog -> reduceState { showDatePickerDialogReducer() }
            HomepageDetailsViewAction.DismissDatePickerDialog -> reduceState { dismissDatePickerDialogReducer() }
            is HomepageDetailsViewAction.SelectDeadlineForDialog -> reduceState { selectDeadlineForDialogReducer(action) }
            is HomepageDetailsViewAction.SelectAssigneeForDialog -> reduceState { selectAssigneeForDialogReducer(action) }
            HomepageDetailsViewAction.ClearAssigneeForDialog -> reduceState { clearAssigneeForDialogReducer() }
            HomepageDetailsViewAction.ClearDeadlineForDialog -> reduceState { clearDeadlineForDialogReducer() }
            // UploadingData (Retry) applies the selected project again, clearing the error, and reloads its tasks.
            HomepageDetailsViewAction.UploadingData -> globalData.selectedProject.value?.let { project ->
                reduceState { projectLoadedReducer(project) }
                // A project without an id is still applied to state, but its tasks are not
                // reloaded.
                project.id?.let { loadTasksForTeam(it) }
            }
        }
    }

    /**
     * Applies each selected project to state, then loads members and tasks only when the matching
     * ids are already in state. A null selection resets the project fields instead.
     */
    private fun observeSelectedProject() {
        globalData.selectedProject
            .onEach { project ->
                if (project != null) {
                    reduceState { projectLoadedReducer(project) }
                    
                    // Загружаем участников команды и задачи при изменении проекта
                    state.value.activeTeamIdForTasks?.let { 
                        // Skipped while no team id is in state; the team-id observer covers that
                        // case when the id arrives.
                        loadTeamMembersForAssignment()
                    }
                    
                    state.value.activeProjectIdForTasks?.let {
                        // The second collector in observeSelectedTeamId also loads tasks for the
                        // same emission, and whichever call comes later cancels the earlier one
                        // through tasksJob.
                        loadTasksForTeam(it)
                    }
                } else {
                    reduceState { projectClearedReducer() }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Collects the team id and, separately, the selected project again. Each value is reduced into
     * state first, because loadTeamMembersForAssignment and later task actions read the ids back
     * from state, not from these parameters.
     */
    private fun observeSelectedTeamId() {
        sharedTeamViewModel.selectedTeamId
            .onEach { teamId ->
                reduceState { teamIdChangedReducer(teamId) }
                // teamIdChangedReducer has already run for null as well; a null id then also
                // applies teamIdClearedReducer.
                if (teamId != null) {
                    Log.i("HomepageDetailsVM", "Observed teamId change: $teamId. Loading tasks and members.")
                    loadTeamMembersForAssignment() // Загружаем участников команды
                } else {
                    Log.i("HomepageDetailsVM", "Observed teamId change: null. Clearing tasks and members.")
                    reduceState { teamIdClearedReducer() }
                }
            }
            .launchIn(viewModelScope)

        // This second collector on globalData.selectedProject sets the project id in state and
        // starts a task load for each non-null project, alongside observeSelectedProject.
        globalData.selectedProject
            .onEach { project ->
                reduceState { projectIdChangedReducer(project) }
                if (project != null) {
                    Log.i("HomepageDetailsVM", "Observed projectId change: $project. Loading tasks and members.")
                    loadTasksForTeam(project.id!!)
                } else {
                    Log.i("HomepageDetailsVM", "Observed projectId change: null. Clearing tasks and members.")
                    reduceState { projectIdClearedReducer() }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Loads one project's tasks into state. It marks the load as running, awaits the use case,
     * then writes either the error or the sorted list.
     */
    private fun loadTasksForTeam(projectId: Int) {
        // A new load cancels the one still running, so another project's tasks never land last.
        tasksJob?.cancel()
        tasksJob = viewModelScope.launch {
            reduceState { tasksLoadingReducer() }

            val result = getTasksForTeamUseCase.execute(projectId)
            ensureActive() // A cancelled load stops here and writes nothing.
            // A Result holds either a value or an exception, so exactly one of this branch and
            // onSuccess below runs.
            result.exceptionOrNull()?.let { error ->
                reduceState { tasksLoadFailedReducer(error) }
                Log.e("HomepageDetailsVM", "Error loading tasks for project $projectId: ${error.message}", error)
            }
            // Tasks are sorted by status in TaskStatus order (to do, in progress, done), then by
            // priority descending within a status.
            result.onSuccess { loadedTasks ->
                val sortedTasks = loadedTasks.sortedWith(
                    compareBy<TaskData> { it.taskStatusEnum }
                        .thenByDescending { it.priority }
                )
                // Example: [done p3, to do p1, to do p2] becomes [to do p2, to do p1, done p3].
                // The log counts the unsorted list, which has the same size.
                reduceState { tasksLoadedReducer(sortedTasks) }
                Log.i("HomepageDetailsVM", "Tasks loaded and sorted for project $projectId: ${loadedTasks.size} tasks.")
            }
        }
    }

    /**
     * Takes no parameter and reads the team id from state, so callers must reduce the team id
     * first. With no team id the member list is cleared instead of loaded.
     */
    private fun loadTeamMembersForAssignment() {
        state.value.activeTeamIdForTasks?.let { currentTeamId ->
            viewModelScope.launch {
                reduceState { teamMembersLoadingReducer() }
                // Members without a profile are dropped by mapNotNull. A profile without a
                // username is shown as "ID: " plus the first eight characters of its id, so id
                // "abcdefgh1234" gives "ID: abcdefgh".
                supRepo.getTeamMembersWithProfiles(currentTeamId)
                    .onSuccess { members ->
                        val assignees = members.mapNotNull { member ->
                            member.profiles?.let { profile ->
                                AssigneeDisplayData(
                                    userId = profile.id.toString(),
                                    displayName = profile.username ?: "ID: ${profile.id?.take(8)}",
                                    avatarUrl = profile.avatar_url
                                )
                            }
                        }
                        reduceState { teamMembersLoadedReducer(assignees) }
                        Log.i("HomepageDetailsVM", "Team members loaded for assignment: ${assignees.size}")
                    }
                    .onFailure { error ->
                        reduceState { teamMembersLoadFailedReducer(error) }
                        Log.e("HomepageDetailsVM", "Error loading team members: ${error.message}", error)
                    }
            }
        } ?: run {
            reduceState { clearTeamMembersReducer() }
        }
    }

    /**
     * Does not open the dialog when no team is in state, since a new task needs a team id;
     * otherwise it opens the dialog and fetches members when they are first needed.
     */
    private fun showAddTaskDialog() {
        if (state.value.activeTeamIdForTasks == null) {
            reduceState { addTaskDialogNoTeamReducer() }
            return
        }
        reduceState { showAddTaskDialogReducer() }
        // Загружаем участников команды если они еще не загружены
        if (state.value.teamMembersForAssignment.isEmpty() && !state.value.teamMembersLoading) {
            loadTeamMembersForAssignment()
        }
    }

    /**
     * Unlike the add dialog, the edit dialog opens without checking for a team id in state.
     */
    private fun showEditTaskDialog(task: TaskData) {
        reduceState { showEditTaskDialogReducer(task) }
        // Загружаем участников команды если они еще не загружены
        if (state.value.teamMembersForAssignment.isEmpty() && !state.value.teamMembersLoading) {
            loadTeamMembersForAssignment()
        }
    }

    private fun dismissTaskDialog() {
        reduceState { dismissTaskDialogReducer() }
    }


    /**
     * Both ids are read from state before launching, so the reload after a successful insert uses
     * the project the task was saved to, even if the selection changes meanwhile.
     */
    private fun saveNewTask(action: HomepageDetailsViewAction.SaveTask) {

        val currentTeamId = state.value.activeTeamIdForTasks
        val currentProjectId = state.value.activeProjectIdForTasks

        if (currentTeamId == null) {
            reduceState { saveTaskNoTeamReducer() }
            return
        }
        if (currentProjectId == null) {
            reduceState { saveTaskNoProjectReducer() }
            return
        }

        // Title, description, priority and status come from the action, while assignee and
        // deadline come from the dialog's temporary state, set by the select and clear actions.
        val taskToSave = NewTaskData(
            title = action.title,
            description = action.description,
            priority = action.priority.value,
            status = action.status.value,
            teamId = currentTeamId,
            projectId = currentProjectId,
            assignedTo = state.value.taskDialogTemporaryAssigneeId,
            deadline = state.value.taskDialogTemporaryDeadline
        )

        // On failure dismissTaskDialog is not called here, so what the dialog shows is left to
        // saveTaskFailedReducer.
        viewModelScope.launch {
            reduceState { savingTaskReducer() }
            addTaskUseCase.execute(taskToSave).fold(
                onSuccess = {
                    dismissTaskDialog()
                    loadTasksForTeam(currentProjectId)
                    reduceState { taskSavedReducer() }
                },
                onFailure = { error ->
                    reduceState { saveTaskFailedReducer(error) }
                }
            )
        }
    }

    /**
     * Sends only the fields that differ from state.editingTask. Unchanged fields go as null, so
     * null means keep, and the reset flags carry a change to no deadline or no assignee. With no
     * editingTask, every comparison is made against null.
     */
    private fun updateExistingTask(action: HomepageDetailsViewAction.UpdateTask) {

        val originalTask = state.value.editingTask
        val deadlineChanged = originalTask?.deadline != state.value.taskDialogTemporaryDeadline
        val assigneeChanged = originalTask?.assignedTo != state.value.taskDialogTemporaryAssigneeId

        // Example: an original deadline D with a dialog deadline of null gives deadlineChanged
        // true, deadline null and resetDeadline true. Original D with dialog deadline E gives
        // deadline E and resetDeadline null.
        val updatedFields = UpdateTaskData(
            title = if (action.title != originalTask?.title) action.title else null,
            description = if (action.description != originalTask?.description) action.description else null,
            priority = action.priority.value.takeIf { it != originalTask?.priority },
            status = action.status.value.takeIf { it != originalTask?.status },
            deadline = state.value.taskDialogTemporaryDeadline.takeIf { deadlineChanged },
            assignedTo = state.value.taskDialogTemporaryAssigneeId.takeIf { assigneeChanged },
            resetDeadline = true.takeIf { deadlineChanged && state.value.taskDialogTemporaryDeadline == null },
            resetAssignee = true.takeIf { assigneeChanged && state.value.taskDialogTemporaryAssigneeId == null }
        )

        // Deadline and assignee are tested by their flags, since a change to null leaves their
        // fields null. With nothing changed the dialog closes and no request is sent.
        if (updatedFields.title == null && updatedFields.description == null &&
            updatedFields.priority == null &&
            updatedFields.status == null && !deadlineChanged && !assigneeChanged) {
            Log.i("HomepageDetailsVM", "No changes detected for task update.")
            dismissTaskDialog()
            return
        }

        // The reload after success reads the project id from state once the update finishes,
        // unlike saveNewTask, which captures it before launching.
        viewModelScope.launch {
            reduceState { updatingTaskReducer() }
            updateTaskUseCase.execute(action.taskId, updatedFields).fold(
                onSuccess = {
                    dismissTaskDialog()
                    state.value.activeProjectIdForTasks?.let { loadTasksForTeam(it) }
                    reduceState { taskUpdatedReducer() }
                },
                onFailure = { error ->
                    reduceState { updateTaskFailedReducer(error) }
                }
            )
        }
    }

    /**
     * Opens the confirmation only when project details are loaded; the delete itself waits for
     * ConfirmDelete.
     */
    private fun onDeleteProject() {
        state.value.projectsDetails?.let {
            reduceState { showDeleteProjectDialogReducer() }
        }
    }

    private fun cancelDeleteDialog() {
        reduceState { cancelDeleteDialogReducer() }
    }

    /**
     * The id is read inside the coroutine at confirmation time. With no project details,
     * deleteProjectNoProjectReducer runs and nothing is sent.
     */
    private fun confirmDeleteProject() {
        viewModelScope.launch {
            val projectId = state.value.projectsDetails?.id
            if (projectId != null) {
                reduceState { deletingProjectReducer() }
                val result = deleteProjectUseCase.execute(projectId)
                // On success the selection in globalData is cleared; if that flow then emits null,
                // both project observers reset the project fields and the project id in state.
                result.fold(
                    onSuccess = {
                        Log.d("HomepageDetailsVM", "Project ID $projectId deleted successfully via UseCase.")
                        globalData.clearSelectedProject()
                        reduceState { projectDeletedReducer() }
                    },
                    onFailure = { error ->
                        Log.e("HomepageDetailsVM", "Failed to delete project $projectId: ${error.message}")
                        reduceState { deleteProjectFailedReducer(error) }
                    }
                )
            } else {
                reduceState { deleteProjectNoProjectReducer() }
            }
        }
    }

    private fun onStartEditing(field: EditingField) {
        reduceState { startEditingReducer(field) }
    }

    private fun onUpdateEditedValue(value: String) {
        reduceState { updateEditedValueReducer(value) }
    }

    /**
     * Saves only the field being edited: NAME copies editedName into the project, DESCRIPTION
     * copies editedDescription, and the other field keeps its current value. Without project
     * details or an editing field, saveProjectNoChangesReducer runs and nothing is sent.
     */
    private fun onSaveChanges() {
        viewModelScope.launch {
            val currentProjectData = state.value
            val projectDataToUpdate = currentProjectData.projectsDetails
            if (projectDataToUpdate != null && currentProjectData.editingField != null) {

                val updatedProjectData = when (currentProjectData.editingField) {
                    EditingField.NAME -> projectDataToUpdate.copy(name = currentProjectData.editedName)
                    EditingField.DESCRIPTION -> projectDataToUpdate.copy(description = currentProjectData.editedDescription)
                }

                reduceState { savingProjectReducer() }
                val result = updateProjectUseCase.execute(updatedProjectData)

                // On success the updated copy is stored as the selected project in globalData, the
                // source that observeSelectedProject reads, rather than only in local state.
                result.fold(
                    onSuccess = {
                        Log.d("HomepageDetailsVM", "Project ${updatedProjectData.id} updated successfully.")
                        globalData.setSelectedProject(updatedProjectData)
                        reduceState { projectUpdatedReducer() }
                    },
                    onFailure = { error ->
                        Log.e("HomepageDetailsVM", "Failed to update project ${updatedProjectData.id}: ${error.message}")
                        reduceState { updateProjectFailedReducer(error) }
                    }
                )
            } else {
                reduceState { saveProjectNoChangesReducer() }
            }
        }
    }

    private fun onCancelEditing() {
        reduceState { cancelEditingReducer() }
    }

    /**
     * Only asks for confirmation; the use case runs on ConfirmDeleteTask.
     */
    private fun onDeleteTask(taskId: String) {
        reduceState { deleteTaskReducer(taskId) }
    }

    private fun cancelDeleteTaskDialog() {
        reduceState { cancelDeleteTaskReducer() }
    }

    /**
     * A null id just closes the confirmation. Otherwise the dialog closes whether the delete
     * succeeds or fails, and only success reloads the tasks.
     */
    private fun confirmDeleteTask(taskId: String?) {
        if (taskId == null) {
            Log.w("HomepageDetailsVM", "Task ID is null, cannot delete.")
            cancelDeleteTaskDialog()
            return
        }

        viewModelScope.launch {

            reduceState { deletingTaskReducer() }
            deleteTaskUseCase.execute(taskId).fold(
                onSuccess = {
                    Log.i("HomepageDetailsVM", "Task deleted successfully: $taskId")
                    cancelDeleteTaskDialog()

                    state.value.activeProjectIdForTasks?.let { loadTasksForTeam(it) }
                    reduceState { taskDeletedReducer() }
                },
                onFailure = { error ->
                    Log.e("HomepageDetailsVM", "Error deleting task $taskId: ${error.message}", error)
                    reduceState { deleteTaskFailedReducer(error) }
                    cancelDeleteTaskDialog()
                }
            )
        }
    }

    // The reducers this view model applies, under the names it calls them by.
    private fun HomepageDetailsState.showDatePickerDialogReducer() = ShowDatePicker(this)
    /**
     * Reducers without arguments pass the state straight to their target. Those with arguments
     * first build the target from them, then apply it to the state.
     */
    private fun HomepageDetailsState.dismissDatePickerDialogReducer() = HideDatePicker(this)
    /**
     * The whole action is handed over, not the picked deadline alone.
     */
    private fun HomepageDetailsState.selectDeadlineForDialogReducer(action: HomepageDetailsViewAction) = ApplyDeadlineState(action)(this)
    private fun HomepageDetailsState.selectAssigneeForDialogReducer(action: HomepageDetailsViewAction) = ApplyAssigneeState(action)(this)
    private fun HomepageDetailsState.clearAssigneeForDialogReducer() = ClearDialogAssignee(this)
    private fun HomepageDetailsState.clearDeadlineForDialogReducer() = ClearDialogDeadline(this)
    private fun HomepageDetailsState.projectLoadedReducer(project: ProjectData) = ObserveSelectedProjectSuccess(project)(this)
    private fun HomepageDetailsState.projectClearedReducer() = ClearProjectFields(this)
    private fun HomepageDetailsState.teamIdChangedReducer(teamId: Int?) = SelectTeamId(teamId)(this)
    private fun HomepageDetailsState.teamIdClearedReducer() = ClearTeamSelection(this)
    private fun HomepageDetailsState.projectIdChangedReducer(project: ProjectData?) = SelectProjectId(project)(this)
    private fun HomepageDetailsState.projectIdClearedReducer() = ClearProjectSelection(this)
    private fun HomepageDetailsState.tasksLoadingReducer() = LoadTasksForTeamStart(this)
    private fun HomepageDetailsState.tasksLoadFailedReducer(error: Throwable) = LoadTasksForTeamFailure(error)(this)
    private fun HomepageDetailsState.tasksLoadedReducer(tasks: List<TaskData>) = LoadTasksForTeamSuccess(tasks)(this)
    private fun HomepageDetailsState.teamMembersLoadingReducer() = LoadTeamMembersForAssignmentLoading(this)
    private fun HomepageDetailsState.teamMembersLoadedReducer(assignees: List<AssigneeDisplayData>) = LoadTeamMembersForAssignmentSuccess(assignees)(this)
    /**
     * The only reducer that also receives the view model itself.
     */
    private fun HomepageDetailsState.teamMembersLoadFailedReducer(error: Throwable) = LoadTeamMembersForAssignmentFailure(this@HomepageDetailsViewModel, error)(this)
    /**
     * Runs when loadTeamMembersForAssignment finds no team id in state.
     */
    private fun HomepageDetailsState.clearTeamMembersReducer() = LoadTeamMembersForAssignmentStart(this)
    private fun HomepageDetailsState.addTaskDialogNoTeamReducer() = ShowAddTaskDialogNoTeam(this)
    private fun HomepageDetailsState.showAddTaskDialogReducer() = ShowAddTaskDialogOpened(this)
    private fun HomepageDetailsState.showEditTaskDialogReducer(task: TaskData) = ShowEditTaskDialog(task)(this)
    private fun HomepageDetailsState.dismissTaskDialogReducer() = DismissTaskDialog(this)
    private fun HomepageDetailsState.saveTaskNoTeamReducer() = SaveNewTaskMissingTeamId(this)
    private fun HomepageDetailsState.saveTaskNoProjectReducer() = SaveNewTaskMissingProjectId(this)
    private fun HomepageDetailsState.savingTaskReducer() = SaveNewTaskLoading(this)
    private fun HomepageDetailsState.taskSavedReducer() = SaveNewTaskDone(this)
    private fun HomepageDetailsState.saveTaskFailedReducer(error: Throwable) = SaveNewTaskFailed(error)(this)
    private fun HomepageDetailsState.updatingTaskReducer() = UpdateExistingTaskLoading(this)
    private fun HomepageDetailsState.taskUpdatedReducer() = UpdateExistingTaskDone(this)
    private fun HomepageDetailsState.updateTaskFailedReducer(error: Throwable) = UpdateExistingTaskFailed(error)(this)
    private fun HomepageDetailsState.showDeleteProjectDialogReducer() = ShowDeleteProjectDialog(this)
    private fun HomepageDetailsState.cancelDeleteDialogReducer() = HomepageDetailsViewModelCancelDeleteDialog(this)
    private fun HomepageDetailsState.deletingProjectReducer() = ConfirmDeleteProjectStart(this)
    private fun HomepageDetailsState.projectDeletedReducer() = ConfirmDeleteProjectSuccess(this)
    private fun HomepageDetailsState.deleteProjectFailedReducer(error: Throwable) = ConfirmDeleteProjectFailure(error)(this)
    /**
     * Runs when confirmDeleteProject finds no project id.
     */
    private fun HomepageDetailsState.deleteProjectNoProjectReducer() = ConfirmDeleteProjectFinish(this)
    private fun HomepageDetailsState.startEditingReducer(field: EditingField) = StartEditing(field)(this)
    private fun HomepageDetailsState.updateEditedValueReducer(value: String) = UpdateEditedValue(value)(this)
    private fun HomepageDetailsState.savingProjectReducer() = MarkSaving(this)
    private fun HomepageDetailsState.projectUpdatedReducer() = ClearSavingState(this)
    private fun HomepageDetailsState.updateProjectFailedReducer(error: Throwable) = SaveFailed(error)(this)
    /**
     * Runs when onSaveChanges has no project details or no editing field.
     */
    private fun HomepageDetailsState.saveProjectNoChangesReducer() = ClearSaveState(this)
    private fun HomepageDetailsState.cancelEditingReducer() = CancelEditing(this)
    /**
     * Takes the id of the task whose deletion waits for confirmation, as passed in by
     * onDeleteTask.
     */
    private fun HomepageDetailsState.deleteTaskReducer(taskId: String) = ShowDeleteTaskDialog(taskId)(this)
    private fun HomepageDetailsState.cancelDeleteTaskReducer() = HomepageDetailsViewModelCancelDeleteTaskDialog(this)
    private fun HomepageDetailsState.deletingTaskReducer() = ConfirmDeleteTaskStart(this)
    private fun HomepageDetailsState.taskDeletedReducer() = ConfirmDeleteTaskSuccess(this)
    private fun HomepageDetailsState.deleteTaskFailedReducer(error: Throwable) = ConfirmDeleteTaskFailure(error)(this)
}
