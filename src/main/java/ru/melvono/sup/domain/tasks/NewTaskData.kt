/*
 * Carries the fields for creating a task, serialized with snake_case keys for team, project and
 * assignee; only title, teamId and projectId lack defaults.
 */
package ru.melvono.sup.domain.tasks

import kotlinx.datetime.Instant
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewTaskData(
    val title: String,
    val description: String? = null,
    val priority: Int = TaskPriority.LOW.value,
    val status: String = TaskStatus.TODO.value,
    @SerialName("team_id")
    val teamId: Int,
    @SerialName("project_id")
    val projectId: Int,
    @SerialName("assigned_to")
    @Contextual
    val assignedTo: String? = null,
    val deadline: Instant? = null
)
