// Stand-in for WorkManager's instance: its work spec store and the constraints that hold now.
package w0

import android.content.Context

import java.util.concurrent.ConcurrentHashMap

/** A work spec: its id and the constraints it waits for. */
class WorkSpec(val id: String, val constraints: Set<String>)

class WorkSpecDao {
    val specs = ConcurrentHashMap<String, WorkSpec>()

    fun g(id: String): WorkSpec? = specs[id]
}

class WorkDatabase {
    private val dao = WorkSpecDao()

    fun t() = dao
}

/** c the database, j the constraint trackers: the constraints that hold now. */
class n_2 {
    val c = WorkDatabase()
    val j: MutableSet<String> = ConcurrentHashMap.newKeySet()

    companion object {
        private val instance = n_2()

        fun W(context: Context) = instance
    }
}
