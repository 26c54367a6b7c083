/*
 * Serializable record tying a user to a team with a role; id, user_id and created_at may be
 * omitted.
 */
package ru.melvono.sup.domain.teams.postTeam

import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable

/**
 * role has no default, so it is required; created_at is read and written as ISO-8601 text.
 */
@Serializable
data class TeamMemberData(
    val id: Int? = null,
    val user_id: String? = null,
    val team_id: Int?,
    val role: String,
    @Serializable(with = InstantIso8601Serializer::class)
    val created_at: Instant? = null
)
