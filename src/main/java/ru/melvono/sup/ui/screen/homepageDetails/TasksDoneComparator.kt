/*
 * Orders tasks so that tasks not DONE come before DONE ones, because false compares below true.
 * Two tasks in the same group compare as equal, and an element that is not TaskData fails the
 * cast.
 */
package ru.melvono.sup.ui.screen.homepageDetails

import kotlin.comparisons.compareValues
import ru.melvono.sup.domain.tasks.TaskData
import ru.melvono.sup.domain.tasks.TaskStatus

class TasksDoneComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as TaskData).taskStatusEnum == TaskStatus.DONE, (b as TaskData).taskStatusEnum == TaskStatus.DONE)
    }
}
