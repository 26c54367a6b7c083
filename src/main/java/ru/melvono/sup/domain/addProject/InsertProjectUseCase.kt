/*
 * Inserts a project entity into the database through ProjectsDao; execute suspends, so it must be
 * called from a coroutine.
 */
package ru.melvono.sup.domain.addProject

import ru.melvono.sup.data.database.projects.ProjectsDao
import ru.melvono.sup.data.database.projects.ProjectsEntity

class InsertProjectUseCase(
    private val projectsDao: ProjectsDao
) {

    suspend fun execute(projects: ProjectsEntity) {

        try {
            // Вставляем проект в базу данных
            projectsDao.insertProject(projects)
        } catch (e: Exception) {
            // The DAO's failure reaches the caller unchanged.
            throw e
        }
    }
}
