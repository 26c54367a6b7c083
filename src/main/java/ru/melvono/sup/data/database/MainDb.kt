/*
 * Room database holding the profile and project tables, with one DAO for each.
 */
package ru.melvono.sup.data.database

import androidx.room.Database
import androidx.room.RoomDatabase

import ru.melvono.sup.data.database.profile.ProfileDao
import ru.melvono.sup.data.database.profile.ProfileEntity
import ru.melvono.sup.data.database.projects.ProjectEntity
import ru.melvono.sup.data.database.projects.ProjectsDao

@Database(
    version = 3,
    entities = [
        ProfileEntity::class,
        ProjectEntity::class
    ]
)
abstract class MainDb : RoomDatabase() {
    abstract val profileDao: ProfileDao
    abstract val projectsDao: ProjectsDao
}
