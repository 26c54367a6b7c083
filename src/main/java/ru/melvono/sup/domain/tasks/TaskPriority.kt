/*
 * Pairs integer priority codes with Russian display names for showing task priority.
 */
package ru.melvono.sup.domain.tasks

enum class TaskPriority(val value: Int, val displayName: String) {
    LOW(0, "Низкий"),
    MEDIUM(1, "Средний"),
    HIGH(2, "Высокий");

    companion object {
        fun fromInt(value: Int): TaskPriority {
            // Unknown codes, e.g. 5, fall back to LOW.
            return entries.firstOrNull { it.value == value } ?: LOW
        }
    }
}
