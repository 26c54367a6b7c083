/*
 * Serializable pairing of a required project id with a nested ProjectData object.
 */
package ru.melvono.sup.domain.projects.postProject

import kotlinx.serialization.Serializable

@Serializable
data class ProjectTeamWithProject(
    val project_id: Int,
    val projects: ProjectData
)
