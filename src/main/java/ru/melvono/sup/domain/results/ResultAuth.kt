/*
 * Sealed outcomes of authorization steps: ReceivedSession and UserAuth may carry data, while
 * UnknownError leaves data null.
 */
package ru.melvono.sup.domain.results

sealed class ResultAuth<T : Any?>(val data: T? = null) {
    class ReceivedSession<T: Any?>(data: T? = null): ResultAuth<T>(data)
    class UnknownError<T: Any?>: ResultAuth<T>()
    class UserAuth<T : Any?>(data: T? = null) : ResultAuth<T>(data)
}
