/*
 * Profile outcomes; both subclasses here pass no data, leaving data null.
 */
package ru.melvono.sup.domain.results

sealed class ResultProfile<T : Any?>(val data: T? = null) {
    class LoggedOut<T: Any?>: ResultProfile<T>()
    class UnknownError<T: Any?>: ResultProfile<T>()
}
