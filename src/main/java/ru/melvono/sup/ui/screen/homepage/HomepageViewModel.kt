/*
 * Drives the home screen: it watches the shared selected team and its kanban flag, and on every
 * change reloads the project list and, in kanban mode only, each project's tasks. Screen state
 * lives in BaseViewModel and changes only through reduceState. loadJob tracks the current load so
 * that a newer load cancels it. UI actions arrive through onAction: reload requests restart the
 * load, a project click stores the project in GlobalData, and a status change updates one task and
 * patches it into tasksByProject. If that task is not found, a full reload runs instead.
 */
package ru.melvono.sup.ui.screen.homepage

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import ru.melvono.sup.data.GlobalData
import ru.melvono.sup.data.SharedTeamViewModel
import ru.melvono.sup.domain.projects.getProjects.GetProjectsUseCase
import ru.melvono.sup.domain.projects.postProject.ProjectData
import ru.melvono.sup.domain.tasks.GetTasksForTeamUseCase
import ru.melvono.sup.domain.tasks.TaskData
import ru.melvono.sup.domain.tasks.TaskStatus
import ru.melvono.sup.domain.tasks.UpdateTaskData
import ru.melvono.sup.domain.tasks.UpdateTaskUseCase
import ru.melvono.sup.ui.base.BaseViewModel

class HomepageViewModel(
    private val getProjectsUseCase: GetProjectsUseCase,
    internal val getTasksForTeamUseCase: GetTasksForTeamUseCase,
    private val updateTaskUseCase: UpdateTaskUseCase,
    private val globalData: GlobalData = GlobalData,
    private val sharedTeamViewModel: SharedTeamViewModel,
) : BaseViewModel<HomepageState, HomepageViewAction>(InitialHomepageState) {

    /**
     * Only loadDataForHomepage sets this; coroutines launched by changeTaskStatus are not tracked
     * here and are never cancelled by a reload.
     */
    private var loadJob: Job? = null

    init {
        viewModelScope.launch {
            // combine emits only after both flows have produced a value. Null team ids are
            // dropped, and repeating the same team id does not emit, but a kanban flag change for
            // the same team still emits and triggers a reload.
            combine(
                sharedTeamViewModel.selectedTeamId.filterNotNull().distinctUntilChanged(),
                sharedTeamViewModel.isKanbanModeForSelectedTeam
            ) { teamId, isKanban ->
                Pair(teamId, isKanban)
            }.collectLatest { (teamId, isKanban) ->
                Log.d("HomepageVM", "TeamId or KanbanMode changed. TeamId: $teamId, Kanban: $isKanban. Reloading data.")

                // This must run before the load, because loadDataForHomepage reads
                // isKanbanViewActive from state to decide whether to fetch tasks.
                reduceState {
                    it.copy(isKanbanViewActive = isKanban)
                }
                loadDataForHomepage()
            }
        }
    }

    override fun onAction(action: HomepageViewAction) {
        // Both reload-type actions restart the full load, including the cancel of any running one.
        when (action) {
            is HomepageViewAction.ReloadClicked, HomepageViewAction.LoadTasks -> loadDataForHomepage()
            is HomepageViewAction.ProjectClicked -> onProjectClicked(action.project)
            is HomepageViewAction.TaskStatusChanged -> changeTaskStatus(action.taskId, action.newStatus, action.projectId)
        }
    }

    internal fun loadDataForHomepage() {
        // A new load cancels the one still running, so a stale team's projects never land last.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Old projects and tasks are cleared first, so nothing from the previous team is shown
            // while loading. emptyProjectsError is not reset here; it is cleared only when a
            // non-empty list arrives.
            reduceState { it.copy(homepageLoading = true, homepageButtonLoading = true, errorMessage = null, error = false, projects = emptyList(), tasksByProject = emptyMap()) }

            val projectsResult = getProjectsUseCase.execute()
            ensureActive() // A cancelled load stops here and writes nothing.
            projectsResult.fold(
                onSuccess = { projectsList ->
                    Log.d("HomepageVM", "Projects loaded: ${projectsList.size} projects.")
                    if (projectsList.isEmpty()) {
                        // An empty project list counts as an error state, so the UI shows the
                        // message that invites the user to add a project.
                        reduceState {
                            it.copy(
                                projects = emptyList(),
                                emptyProjectsError = true,
                                homepageLoading = false,
                                error = true,
                                errorMessage = "Список проектов пуст. Вы можете добавить новый проект.",
                                homepageButtonLoading = false,
                                tasksByProject = emptyMap()
                            )
                        }
                    } else {
                        // Projects are published before tasks, so list mode can render
                        // immediately; in kanban mode the tasks are filled in afterwards.
                        reduceState { it.copy(projects = projectsList) }

                        // In list mode no tasks are fetched. return@fold leaves only the onSuccess
                        // lambda and ends this launch.
                        if (!state.value.isKanbanViewActive) {
                            reduceState { currentState ->
                                currentState.copy(
                                    homepageButtonLoading = false,
                                    homepageLoading = false,
                                    error = false,
                                    errorMessage = null,
                                    emptyProjectsError = false
                                )
                            }
                            return@fold
                        }

                        // One async child runs per project with a non-null id, and the children
                        // run concurrently inside loadJob, so cancelling loadJob cancels them too.
                        // Projects without an id get no entry.
                        val taskLoadingDeferreds = projectsList.mapNotNull { project ->
                            project.id?.let { projectId ->
                                async {
                                    // A thrown exception or a failed Result both yield null for
                                    // that project, so one bad project does not fail awaitAll or
                                    // the whole load.
                                    try {
                                        val tasksResult = getTasksForTeamUseCase.execute(projectId)
                                        tasksResult.getOrNull()?.let { tasks -> projectId to tasks }
                                    } catch (e: Exception) {
                                        Log.e("HomepageVM", "Error loading tasks for project $projectId: ${e.message}", e)
                                        null
                                    }
                                }
                            }
                        }

                        // Failed projects are dropped. For example, with three projects and one
                        // failure, the map has two keys, and the failed project has no tasks
                        // entry.
                        val tasksResults = taskLoadingDeferreds.awaitAll().filterNotNull()
                        val newTasksByProjectMap = tasksResults.toMap()

                        Log.d("HomepageVM", "Tasks loaded for Kanban: ${newTasksByProjectMap.values.sumOf { it.size }} tasks across ${newTasksByProjectMap.size} projects.")
                        reduceState { currentState ->
                            currentState.copy(
                                tasksByProject = newTasksByProjectMap,
                                homepageButtonLoading = false,
                                homepageLoading = false,
                                error = false,
                                errorMessage = null,
                                emptyProjectsError = false
                            )
                        }
                    }
                },
                onFailure = { exception ->
                    Log.e("HomepageVM", "Error loading projects: ${exception.message}", exception)
                    reduceState {
                        // Projects stay as cleared at the start. The fallback text is used only
                        // when the exception has no message.
                        it.copy(
                            error = true,
                            errorMessage = exception.message ?: "Неизвестная ошибка при загрузке проектов",
                            homepageLoading = false,
                            homepageButtonLoading = false
                        )
                    }
                }
            )
        }
    }

    private fun onProjectClicked(project: ProjectData) {
        // Only GlobalData is updated here; homepage state is left unchanged.
        globalData.setSelectedProject(project)
        Log.d("HomepageVM", "Project clicked and set in GlobalData: ${project.id}")
    }

    private fun changeTaskStatus(taskId: String, newStatus: TaskStatus, projectId: Int) {
        // The status update runs on its own and sets the shared homepageLoading flag for its
        // duration.
        viewModelScope.launch {
            reduceState { it.copy(homepageLoading = true) }

            // Only the status field is sent in the update.
            val updateData = UpdateTaskData(status = newStatus.value)
            val result = updateTaskUseCase.execute(taskId, updateData)

            result.fold(
                onSuccess = { updatedTask ->
                    Log.d("HomepageVM", "Task $taskId status updated to ${newStatus.value}")

                    val currentTasksForProject = state.value.tasksByProject[projectId]?.toMutableList() ?: mutableListOf()
                    val taskIndex = currentTasksForProject.indexOfFirst { it.id == taskId }

                    if (taskIndex != -1) {
                        // The task returned by the server replaces the old entry, then the list is
                        // re-sorted so that a task moved to DONE falls behind the unfinished ones.
                        currentTasksForProject[taskIndex] = updatedTask
                        // State is read again after the update returns, so task lists changed in
                        // the meantime for other projects are kept.
                        val updatedTasksMap = state.value.tasksByProject.toMutableMap()
                        updatedTasksMap[projectId] = sortTasks(currentTasksForProject)
                        reduceState { it.copy(tasksByProject = updatedTasksMap, homepageLoading = false) }
                    } else {
                        // The task is not in the map, for example in list mode or when its
                        // project's tasks failed to load. The full reload also clears
                        // homepageLoading.
                        loadDataForHomepage()
                    }
                },
                onFailure = { exception ->
                    Log.e("HomepageVM", "Error updating task $taskId status: ${exception.message}", exception)
                    reduceState { it.copy(homepageLoading = false) }
                }
            )
        }
    }

    // Unfinished tasks first, then the most recently updated (or created) first.
    private fun sortTasks(tasks: List<TaskData>): List<TaskData> = tasks.sortedWith(
        compareBy<TaskData> { it.taskStatusEnum == TaskStatus.DONE }
            .thenByDescending { it.updatedAt ?: it.createdAt }
    )
}
