/*
 * Serializable team membership entry pairing a user id and role string with an optional nested
 * profile.
 */
package ru.melvono.sup.domain.teams

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.melvono.sup.domain.profile.Profile

@Serializable
data class TeamMemberWithProfile(

    @SerialName("user_id")
    val userId: String,

    val role: String,

    val profiles: Profile?,
)
