/*
 * Holds a project's name and description for kotlinx.serialization; either value may be null.
 */
package ru.melvono.sup.domain.projectDetails.getProjectDetailsResponce

import kotlinx.serialization.Serializable

@Serializable
class ProjectDetails(
    val name: String?,
    val description: String?,
)
