/*
 * Holds one project's fields in serializable form, shared by the create and list use cases.
 */
package ru.melvono.sup.domain.projects.postProject

import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Only name and description have no defaults, and the two timestamps are read and written as
 * ISO-8601 text.
 */
@Serializable
data class ProjectData(
    val id: Int? = null,
    val name: String,
    val description: String?,
    @Contextual
    val created_by: String? = null,
    @Serializable(with = InstantIso8601Serializer::class)
    val created_at: Instant? = null,
    @Serializable(with = InstantIso8601Serializer::class)
    val updated_at: Instant? = null
)
