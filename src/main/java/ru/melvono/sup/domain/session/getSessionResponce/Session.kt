/*
 * Serializable pair of access and refresh tokens under matching JSON keys; either token may be
 * null.
 */
package ru.melvono.sup.domain.session.getSessionResponce

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Session(
    @SerialName("accessToken")
    val accessToken: String?,
    @SerialName("refreshToken")
    val refreshToken: String?,
)
