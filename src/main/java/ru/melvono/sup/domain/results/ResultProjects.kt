/*
 * Outcomes of project requests: the list and details results may carry data, while UnknownError
 * leaves it null.
 */
package ru.melvono.sup.domain.results

sealed class ResultProjects<T : Any?>(val data: T? = null) {
    class ReceivedProjectsDetails<T: Any?>(data: T? = null): ResultProjects<T>(data)
    class ReceivedProjects<T: Any?>(data: T? = null): ResultProjects<T>(data)
    class UnknownError<T: Any?>: ResultProjects<T>()
   }
