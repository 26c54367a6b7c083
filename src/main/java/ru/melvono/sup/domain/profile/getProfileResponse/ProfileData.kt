/*
 * Serializable profile data whose optional icon falls back to null when missing.
 */
package ru.melvono.sup.domain.profile.getProfileResponse

import kotlinx.serialization.Serializable

@Serializable
data class ProfileData(
    var username: String?,
    var name: String?,
    val surname: String?,
    val icon: String? = null
)
