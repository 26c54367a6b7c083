/*
 * Binds SUPRepo to one shared SUPRepoImp whose two dependencies Koin resolves from its other
 * definitions.
 */
package ru.melvono.sup.di

import org.koin.dsl.module
import ru.melvono.sup.data.repository.SUPRepo
import ru.melvono.sup.data.repository.SUPRepoImp

val repositoryModule = module {

    single<SUPRepo> {
        SUPRepoImp(
            storage = get(),
            sharedTeamViewModel = get(),
        )
    }
}
