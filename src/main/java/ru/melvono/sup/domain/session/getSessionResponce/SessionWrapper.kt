/*
 * Serializable wrapper around one session, which may be null.
 */
package ru.melvono.sup.domain.session.getSessionResponce

import kotlinx.serialization.Serializable

@Serializable
data class SessionWrapper(
    val session: Session?
)
