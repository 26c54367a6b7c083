package ru.melvono.sup

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import ru.melvono.sup.di.databaseModule
import ru.melvono.sup.di.repositoryModule
import ru.melvono.sup.di.useCaseModule
import ru.melvono.sup.di.utilsModule
import ru.melvono.sup.di.viewModelModule

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // A host that creates the application again in one process (Robolectric) finds Koin started.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(utilsModule, databaseModule, repositoryModule, useCaseModule, viewModelModule)
        }
    }
}
