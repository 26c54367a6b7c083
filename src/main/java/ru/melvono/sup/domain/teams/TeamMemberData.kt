/*
 * Serializable team membership record whose id and created_at may be absent, defaulting to null.
 */
package ru.melvono.sup.domain.teams

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class TeamMemberData(
    val id: Int? = null,
    val user_id: String,
    val team_id: Int,
    val role: String,
    val created_at: Instant? = null
)
