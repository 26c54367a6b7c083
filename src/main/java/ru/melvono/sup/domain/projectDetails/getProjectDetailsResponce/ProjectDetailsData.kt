/*
 * Wraps ProjectDetails under a "data" key; the inner object itself may be null.
 */
package ru.melvono.sup.domain.projectDetails.getProjectDetailsResponce

import kotlinx.serialization.Serializable

@Serializable
data class ProjectDetailsData(
    val data: ProjectDetails?,
)
