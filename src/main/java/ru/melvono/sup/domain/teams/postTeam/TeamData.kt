/*
 * Serializable team record where only name and description are required; id, creator, creation
 * time and invite token default to null.
 */
package ru.melvono.sup.domain.teams.postTeam

import kotlinx.datetime.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Description has no default, so callers must pass it explicitly, even when it is null.
 */
@Serializable
data class TeamData(
    val id: Int? = null,
    val name: String,
    val description: String?,
    @Contextual val created_by: String? = null,
    val created_at: Instant? = null,
    val invite_token: String? = null,
)
