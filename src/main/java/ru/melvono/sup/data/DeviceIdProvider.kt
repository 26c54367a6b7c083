/*
 * Returns a stable device identifier, creating and saving a random UUID the first time none is
 * stored.
 */
package ru.melvono.sup.data

import java.util.UUID

class DeviceIdProvider(private val storage: KeyValueStorage) {
    fun getDeviceId() : String {
        if(storage.deviceId == null){
            storage.deviceId = UUID.randomUUID().toString()
        }
        return requireNotNull(storage.deviceId)
    }
}
