/*
 * Room table row for a project; the id stays null until Room generates one on insert, and
 * ProjectsEntity names the same type.
 */
package ru.melvono.sup.data.database.projects

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ProjectEntity(
    @PrimaryKey(true) val id: Int? = null,
    val name: String,
    val description: String?
)

typealias ProjectsEntity = ProjectEntity
