/*
 * Serializable holder of a team member's integer id, null when omitted.
 */
package ru.melvono.sup.domain.teams

import kotlinx.serialization.Serializable

@Serializable
data class TeamMemberIdOnly(
    val id: Int? = null,
)
