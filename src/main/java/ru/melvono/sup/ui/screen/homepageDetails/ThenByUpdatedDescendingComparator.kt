/*
 * Adds a tie-breaker after another comparator: when that comparator returns 0, tasks are ordered
 * newest first by timestamp.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import kotlin.comparisons.compareValues
import ru.melvono.sup.domain.tasks.TaskData

class ThenByUpdatedDescendingComparator<T>(
    private val thisThenByDescending: Comparator<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        var previousCompare: Int = thisThenByDescending.compare(a, b)
        // The arguments are swapped to sort descending, and updatedAt falls back to createdAt. For
        // example, if a has only createdAt 9 and b has updatedAt 5, the result is compareValues(5,
        // 9) < 0, so a comes first.
        if (previousCompare == 0) previousCompare = compareValues((b as TaskData).updatedAt ?: b.createdAt, (a as TaskData).updatedAt ?: a.createdAt)
        return previousCompare
    }
}
