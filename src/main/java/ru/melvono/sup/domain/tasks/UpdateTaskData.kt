/*
 * Holds optional task fields for an update, each null by default, with snake_case JSON names for
 * assignee and reset flags.
 */
package ru.melvono.sup.domain.tasks

import kotlinx.datetime.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateTaskData(
    val title: String? = null,
    val description: String? = null,
    val priority: Int? = null,
    val status: String? = null,
    @Contextual
    @SerialName("assigned_to") val assignedTo: String? = null,
    val deadline: Instant? = null,
    @SerialName("reset_deadline") val resetDeadline: Boolean? = null,
    @SerialName("reset_assignee") val resetAssignee: Boolean? = null
)
