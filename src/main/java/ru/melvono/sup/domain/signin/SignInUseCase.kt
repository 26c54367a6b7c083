/*
 * Posts a sign-in request for a login via the repository and reports the outcome as ResultAuth.
 */
package ru.melvono.sup.domain.signin

import ru.melvono.sup.data.repository.SUPRepo
import ru.melvono.sup.domain.results.ResultAuth

class SignInUseCase(
    private val supRepoImp: SUPRepo,
) {

    suspend fun execute(login: String): ResultAuth<Unit> = try {
        supRepoImp.postSignIn(SignInRequest(login))
        ResultAuth.UserAuth()
    } catch (e: Exception) {
        ResultAuth.UnknownError()
    }

}
