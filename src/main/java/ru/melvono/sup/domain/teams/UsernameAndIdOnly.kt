/*
 * Serializable pair holding a user's id and username for kotlinx serialization.
 */
package ru.melvono.sup.domain.teams

import kotlinx.serialization.Serializable

@Serializable
data class UsernameAndIdOnly(
    val id: String,
    val username: String,
)
