/*
 * Registers one Room database, created from the Android context on first request, and serves its
 * profile and projects DAOs from that same instance.
 */
package ru.melvono.sup.di

import androidx.room.Room
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import ru.melvono.sup.data.database.MainDb
import ru.melvono.sup.data.database.profile.ProfileDao
import ru.melvono.sup.data.database.projects.ProjectsDao

val databaseModule = module {

    single<MainDb> {
        Room.databaseBuilder(
            context = androidContext(),
            klass = MainDb::class.java,
            name = "main_database"
        )
            .build()
    }

    // Both DAO definitions resolve the shared MainDb, so the first DAO request also builds the
    // database.
    single<ProfileDao> {
        get<MainDb>().profileDao
    }

    single<ProjectsDao> {
        get<MainDb>().projectsDao
    }
}
