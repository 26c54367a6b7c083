/*
 * Serializable envelope whose JSON "data" field holds a nullable SessionWrapper.
 */
package ru.melvono.sup.domain.session.getSessionResponce

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SessionData(
    @SerialName("data")
    val data: SessionWrapper?
)
