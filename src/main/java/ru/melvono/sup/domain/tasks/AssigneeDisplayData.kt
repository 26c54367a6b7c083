/*
 * Serializable display data for a task assignee; avatarUrl defaults to null when absent.
 */
package ru.melvono.sup.domain.tasks

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class AssigneeDisplayData(
    @Contextual
    val userId: String,
    val displayName: String,
    val avatarUrl: String? = null
)
