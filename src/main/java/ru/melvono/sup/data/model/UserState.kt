/*
 * Three-way result of a user operation: still loading, succeeded with a message, or failed with
 * one.
 */
package ru.melvono.sup.data.model

sealed class UserState {
    data object Loading : UserState()
    data class Success(val message: String) : UserState()
    data class Error(val message: String) : UserState()
}
