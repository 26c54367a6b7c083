package ru.melvono.sup.domain.profile.postProfile

import android.util.Log
import ru.melvono.sup.data.repository.SUPRepo

class PostProfileUseCase(private val supRepoImp: SUPRepo) {
    suspend fun execute(profileRequest: ProfileRequest){
        // Exceptions are logged and rethrown, so callers can tell that posting failed.
        try {
            supRepoImp.postProfile(profileRequest)
        }catch (e: Exception){
            Log.d("qwerty", e.toString())
            throw e
        }
    }
}
