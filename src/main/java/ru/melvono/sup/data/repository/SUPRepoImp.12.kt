package ru.melvono.sup.data.repository

import android.util.Log
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import ru.melvono.sup.domain.tasks.NewTaskData
import ru.melvono.sup.domain.tasks.TaskData
import ru.melvono.sup.domain.tasks.UpdateTaskData

/**
 * Holds no state of its own. Every call goes through the shared SupabaseClient.supabase instance.
 */
class SUPRepoImp : SUPRepo {

    /**
     * Returns an empty list, not a failure, when no task has this project_id. Network, query and
     * decode errors come back as a failed Result after being logged.
     */
    override suspend fun getTasksForTeam(projectId: Int): Result<List<TaskData>> {
        return runCatching {
            Log.d("SUPRepoImp", "Fetching tasks for team ID: $projectId")
            val columns = Columns.ALL
            val tasksList = SupabaseClient.supabase
                .from("tasks")
                .select(columns) {
                    filter {
                        eq("project_id", projectId)
                    }
                }
            val tasks = tasksList.decodeList<TaskData>()
            Log.d("SUPRepoImp", "Fetched ${tasks.size} tasks for team $projectId")
            tasks
        }.onFailure { throwable ->
            Log.e("SUPRepoImp", "Error fetching tasks for team $projectId: ${throwable.message}")
        }
    }

    /**
     * Success carries the row as stored by the database, so server-filled columns decoded into
     * TaskData come from that stored row.
     */
    override suspend fun addTask(newTask: NewTaskData): Result<TaskData> {
        return runCatching {
            Log.d("SUPRepoImp", "Adding new task: $newTask")
            val returnedDataList = SupabaseClient.supabase
                .from("tasks")
                .insert(listOf(newTask)) { // Передаем объект NewTaskData
                    select() // Запрашиваем возврат созданной записи
                }

            // Декодируем результат (ожидаем список, берем первый элемент)
            val createdTask = returnedDataList.decodeList<TaskData>().first()
            Log.d("SUPRepoImp", "Successfully added task: $createdTask")
            createdTask
        }.onFailure { throwable ->
            Log.e("SUPRepoImp", "Error adding task: ${throwable.message}")
        }
    }

    /**
     * If no row matches taskId, the returned list is empty and first() throws. That surfaces as a
     * failed Result, not as a null task.
     */
    override suspend fun updateTask(taskId: String, updateTaskData: UpdateTaskData): Result<TaskData> {
        return runCatching {
            Log.d("SUPRepoImp", "Updating task ID $taskId with data: $updateTaskData")
            // Используем update, формируем запрос к таблице 'tasks'
            val returnedDataList = SupabaseClient.supabase
                .from("tasks")
                .update(updateTaskData) {
                    // Добавляем фильтр 'eq' (equals), чтобы обновить только задачу с нужным ID
                    filter { eq("id", taskId.toString()) }
                    // Запрашиваем возврат обновленной записи
                    select()
                }

            // Декодируем результат. PostgREST обычно возвращает обновленную строку(и) в виде массива.
            // Даже при обновлении одной строки, результат будет List<TaskData>, из которого берем first().
            val updatedTask = returnedDataList.decodeList<TaskData>().first()
            Log.d("SUPRepoImp", "Successfully updated task: $updatedTask")
            updatedTask
        }.onFailure { throwable ->
            Log.e("SUPRepoImp", "Error updating task $taskId: ${throwable.message}")
        }
    }

}
