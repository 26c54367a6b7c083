/*
 * Serializable payload holding a new project's name and description.
 */
package ru.melvono.sup.domain.addProject

import kotlinx.serialization.Serializable

@Serializable
data class InsertProjectRequest(val name: String, val description: String)
