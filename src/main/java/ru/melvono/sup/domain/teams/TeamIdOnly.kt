/*
 * Serializable holder for a team's integer id and nothing else.
 */
package ru.melvono.sup.domain.teams

import kotlinx.serialization.Serializable

@Serializable
data class TeamIdOnly(val id: Int)
