/*
 * Fetches the profile through the repository and converts a successful result into a
 * ProfileEntity, while a failure is returned with its original exception.
 */
package ru.melvono.sup.domain.profile.getProfileResponse

import ru.melvono.sup.data.database.profile.ProfileDao
import ru.melvono.sup.data.database.profile.ProfileEntity
import ru.melvono.sup.data.repository.SUPRepo

class GetProfileUseCase(
    private val SUPRepositoryImp: SUPRepo,
    private val profileDao: ProfileDao
) {
    suspend fun execute(): Result<ProfileEntity> {
       val profileResult =  SUPRepositoryImp.getProfile()

        return profileResult.fold(
            onSuccess = { profile ->
                Result.success(
                    ProfileEntity(
                        username = profile.username   ?: "",
                        name = profile.name   ?: "",
                        surname = profile.surname ?: "",
                        icon  = profile.icon ?: ""

                        )
                )
            },

            onFailure = { exception -> Result.failure(exception)}
        )
    }

  }
