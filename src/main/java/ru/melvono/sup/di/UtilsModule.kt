/*
 * Koin module declaring singletons for the key-value storage, device id provider, GlobalData and
 * shared team view model.
 */
package ru.melvono.sup.di

import android.content.Context
import org.koin.dsl.module
import ru.melvono.sup.data.DeviceIdProvider
import ru.melvono.sup.data.GlobalData
import ru.melvono.sup.data.KeyValueStorage
import ru.melvono.sup.data.SharedTeamViewModel

val utilsModule = module {
    single { KeyValueStorage(get<Context>()) }
    // The constructor argument is resolved by type from the Koin graph.
    single { DeviceIdProvider(get()) }
    single { GlobalData }
    single { SharedTeamViewModel(get()) }
}
