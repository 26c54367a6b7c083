/*
 * Signs the user out through the repository and reports the outcome as a profile result.
 */
package ru.melvono.sup.domain.singout

import ru.melvono.sup.data.repository.SUPRepo
import ru.melvono.sup.domain.results.ResultProfile

class SignOutUseCase(private val SUPRepositoryImp: SUPRepo) {
    suspend fun execute(): ResultProfile<Unit> {
        return try {
            SUPRepositoryImp.postSignOut()
            ResultProfile.LoggedOut()
        } catch (_: Exception) {
            ResultProfile.UnknownError()
        }
    }
}
