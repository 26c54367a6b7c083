/*
 * Fetches the team list from the repository, logs the outcome and returns a Result equal to the
 * repository's.
 */
package ru.melvono.sup.domain.teams.getTeams

import android.util.Log
import ru.melvono.sup.data.repository.SUPRepo
import ru.melvono.sup.domain.teams.postTeam.TeamData

class GetTeamsUseCase(private val SUPRepositoryImp: SUPRepo) {

    suspend fun execute(): Result<List<TeamData>> {
        val result = SUPRepositoryImp.getTeams()
        // On success the list is logged, and on failure the exception is logged, both under the
        // "qwerty" tag, before the value is rewrapped.
        return result.fold(
            onSuccess = {
                Log.d("qwerty", it.toString())
                Result.success(it)
            },
            onFailure = {
                Log.e("qwerty", it.toString())
                Result.failure(it)
            }
        )
    }
}
