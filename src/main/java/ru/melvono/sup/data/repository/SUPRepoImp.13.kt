package ru.melvono.sup.data.repository

import android.util.Log
import io.github.jan.supabase.postgrest.from

class SUPRepoImp : SUPRepo {

    override suspend fun deleteTask(taskId: String): Result<Unit> {
        // Any exception from the delete is returned as a failed Result instead of being thrown.
        return runCatching {
            Log.d("SUPRepoImp", "Deleting task ID: $taskId")
            // Only rows whose id equals taskId are deleted.
            SupabaseClient.supabase.from("tasks").delete { filter { eq("id", taskId) } }
            Log.d("SUPRepoImp", "Successfully deleted task ID: $taskId")
        }.onFailure {
            Log.e("SUPRepoImp", "Error deleting task $taskId: ${it.message}")
        }
    }

}
