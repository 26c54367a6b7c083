/*
 * Serializable record linking a project id to a team id; id may be omitted, defaulting to null.
 */
package ru.melvono.sup.domain.projects.postProject

import kotlinx.serialization.Serializable

@Serializable
data class ProjectTeamData(
    val id: Int? = null,
    val project_id: Int?,
    val team_id: Int?,

)
