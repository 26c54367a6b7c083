/*
 * Holds a profile record whose fields may all be null, serializable through kotlinx.serialization.
 */
package ru.melvono.sup.domain.profile

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class Profile(
    val id: String?,
    val username: String?,
    val avatar_url: String? = null,
    val role: String?,
    val created_at: Instant?,
)
