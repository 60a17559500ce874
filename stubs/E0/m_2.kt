// Stand-in for WorkManager's constraint tracker.
package E0

import w0.WorkSpec

/** Tracks the specs given to G(); g(id) tells whether all of that spec's constraints hold. */
class m_2(val trackers: Set<String>, val callback: Any) {
    private val specs = HashMap<String, WorkSpec>()

    fun G(list: List<WorkSpec>) = list.forEach { specs[it.id] = it }

    fun g(id: String) = specs[id]?.let { trackers.containsAll(it.constraints) } ?: false
}
