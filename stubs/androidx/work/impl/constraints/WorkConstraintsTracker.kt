// Stand-in for WorkManager's constraint tracker.
package androidx.work.impl.constraints

import androidx.work.impl.WorkSpec

/** Tracks the specs given to replace(); areAllConstraintsMet(id) tells whether all of that spec's constraints hold. */
class WorkConstraintsTracker(val trackers: Set<String>, val callback: Any) {
    private val specs = HashMap<String, WorkSpec>()

    fun replace(list: List<WorkSpec>) = list.forEach { specs[it.id] = it }

    fun areAllConstraintsMet(id: String) = specs[id]?.let { trackers.containsAll(it.constraints) } ?: false
}
