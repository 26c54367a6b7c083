/*
 * Pairs task status codes with Russian display names, matching codes case-insensitively when
 * parsing.
 */
package ru.melvono.sup.domain.tasks

enum class TaskStatus(val value: String, val displayName: String) {
    TODO("todo", "К выполнению"),
    IN_PROGRESS("in_progress", "В процессе"),
    DONE("done", "Готово");

    companion object {
        fun fromString(value: String): TaskStatus {
            return entries.firstOrNull { it.value.equals(value, ignoreCase = true) } ?: TODO
        }
    }
}
