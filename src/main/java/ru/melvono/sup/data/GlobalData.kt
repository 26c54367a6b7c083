/*
 * Holds the selected project as process-wide observable state, starting at null; collectors of
 * selectedProject see each value set through the setters.
 */
package ru.melvono.sup.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import ru.melvono.sup.domain.projects.postProject.ProjectData

object GlobalData {
    private val _selectedProject = MutableStateFlow<ProjectData?>(null)
    val selectedProject: StateFlow<ProjectData?>
        get() = _selectedProject

    fun setSelectedProject(project: ProjectData?) {
        _selectedProject.value = project
    }

    fun clearSelectedProject() {
        _selectedProject.value = null
    }
}
