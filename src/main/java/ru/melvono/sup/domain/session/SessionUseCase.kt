/*
 * Asks the repository for a session using a code and login, and reports success or failure as
 * ResultAuth.
 */
package ru.melvono.sup.domain.session

import ru.melvono.sup.data.repository.SUPRepo
import ru.melvono.sup.domain.results.ResultAuth

class SessionUseCase(private val SUPRepositoryImp: SUPRepo) {
    suspend fun execute(code: String, login: String): ResultAuth<Unit> {
        return try {
            SUPRepositoryImp.getSession( code, login)
            ResultAuth.ReceivedSession()
        } catch (e: Exception) {
            ResultAuth.UnknownError()
        }
    }
}
