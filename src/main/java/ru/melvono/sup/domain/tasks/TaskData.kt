/*
 * Serializable task row. SerialName maps the snake_case columns to camelCase properties, and
 * absent optional columns take their defaults. Two transient enum views are computed from the raw
 * status string and priority number.
 */
package ru.melvono.sup.domain.tasks

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class TaskData(
    val id: String,
    val title: String,
    val description: String? = null,
    val priority: Int = TaskPriority.LOW.value,
    val status: String = TaskStatus.TODO.value,
    @SerialName("team_id")
    val teamId: Int? = null,
    @SerialName("project_id")
    val projectId: Int? = null,
    @SerialName("assigned_to")
    val assignedTo: String? = null,
    val deadline: Instant? = null,
    @SerialName("created_at")
    val createdAt: Instant? = null,
    @SerialName("updated_at")
    val updatedAt: Instant? = null
) {
    /**
     * Set in the initializer, so copy(status = ...) recomputes it; being Transient, it is never
     * written to or read from JSON.
     */
    @Transient
    val taskStatusEnum: TaskStatus = TaskStatus.fromString(status)

    @Transient
    val taskPriorityEnum: TaskPriority = TaskPriority.fromInt(priority)
}
