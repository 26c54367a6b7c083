/*
 * Wraps one private SharedPreferences file for auth tokens, the device id and per-team boolean
 * flags; string properties read and write through the two private helpers, while booleans use
 * caller-built keys.
 */
package ru.melvono.sup.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit

/**
 * Team flag keys are this prefix plus the team id, so team 7 uses kanban_enabled_for_team_7.
 */
const val KeyKanbanEnabledPrefix = "kanban_enabled_for_team_" // Префикс для ключей в SharedPreferences

private const val SharedPreferencesDefaultName = "app_preferences"
private const val KeyAccessToken = "access_token"
private const val KeyRefreshToken = "refresh_token"
private const val KeyDeviceId = "device_id"

class KeyValueStorage(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(
        SharedPreferencesDefaultName,
        Context.MODE_PRIVATE
    )

    /**
     * Logs only a fixed message on each access, never the token value.
     */
    var accessToken: String?
        get() {
            val token = getString(KeyAccessToken)
            Log.d("qwerty", "Retrieved access token")
            return token
        }
        set(value) {
            Log.d("qwerty", "Setting access token")
            putString(KeyAccessToken, value)
        }

    var refreshToken: String?
        get() {
            val token = getString(KeyRefreshToken)
            Log.d("qwerty", "Retrieved refresh token")
            return token
        }
        set(value) {
            Log.d("qwerty", "Setting refresh token")
            putString(KeyRefreshToken, value)
        }

    var deviceId: String?
        get() = getString(KeyDeviceId)
        set(value) = putString(KeyDeviceId, value)

    /**
     * Returns null when the key has never been written or was cleared.
     */
    private fun getString(key: String): String? {
        return prefs.getString(key, null)
    }

    /**
     * edit applies asynchronously by default; a null value removes the key, so later reads return
     * null.
     */
    private fun putString(key: String, value: String?) {
        prefs.edit {
            putString(key, value)
        }
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return prefs.getBoolean(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit { putBoolean(key, value) }
    }
}
