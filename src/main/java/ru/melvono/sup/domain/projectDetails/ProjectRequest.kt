/*
 * Serializable record for a project's id, name, description, creator and timestamps, with
 * timestamps read and written as ISO-8601 text.
 */
package ru.melvono.sup.domain.projectDetails

import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable

/**
 * Only id has a default, so the nullable creator and timestamp fields must still be present when
 * decoding.
 */
@Serializable
data class ProjectRequest(
    val id: Int? = null,
    val name: String,
    val description: String,
    val created_by: String?,
    @Serializable(with = InstantIso8601Serializer::class)
    val created_at: Instant?,
    @Serializable(with = InstantIso8601Serializer::class)
    val updated_at: Instant?
)
