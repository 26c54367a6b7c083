/*
 * Serializable body for posting a profile, where every field is required and non-null.
 */
package ru.melvono.sup.domain.profile.postProfile

import kotlinx.serialization.Serializable

@Serializable
data class ProfileRequest(
    val name: String,
    val surname: String,
    val username: String
)
