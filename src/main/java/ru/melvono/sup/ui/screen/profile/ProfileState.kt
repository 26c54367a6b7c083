/*
 * Profile screen snapshot: two loading flags, an error flag with message, and the loaded entity.
 */
package ru.melvono.sup.ui.screen.profile

import ru.melvono.sup.data.database.profile.ProfileEntity

data class ProfileState(
    val profileButtonLoading: Boolean,
    val profileLoading: Boolean,
    val error: Boolean,
    val errorMessage: String?,
    val item: ProfileEntity?,
)
