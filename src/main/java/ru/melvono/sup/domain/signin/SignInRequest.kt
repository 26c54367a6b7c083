/*
 * Serializable sign-in request body carrying only the user's login.
 */
package ru.melvono.sup.domain.signin

import kotlinx.serialization.Serializable

@Serializable
data class SignInRequest(
    val login: String
)
