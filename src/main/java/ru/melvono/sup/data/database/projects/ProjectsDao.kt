/*
 * Room DAO whose one operation inserts a project row, suspending until written.
 */
package ru.melvono.sup.data.database.projects

import androidx.room.Dao
import androidx.room.Insert

@Dao
interface ProjectsDao {

    @Insert
    suspend fun insertProject(project: ProjectEntity)
}
