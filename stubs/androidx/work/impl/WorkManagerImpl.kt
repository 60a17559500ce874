// Stand-in for WorkManager's instance: its work spec store and the constraints that hold now.
package androidx.work.impl

import android.content.Context

import java.util.concurrent.ConcurrentHashMap

/** A work spec: its id and the constraints it waits for. */
class WorkSpec(val id: String, val constraints: Set<String>)

class WorkSpecDao {
    val specs = ConcurrentHashMap<String, WorkSpec>()

    fun getWorkSpec(id: String): WorkSpec? = specs[id]
}

class WorkDatabase {
    private val dao = WorkSpecDao()

    fun workSpecDao() = dao
}

/** trackers: the constraints that hold now. */
class WorkManagerImpl {
    val workDatabase = WorkDatabase()
    val trackers: MutableSet<String> = ConcurrentHashMap.newKeySet()

    companion object {
        private val instance = WorkManagerImpl()

        fun getInstance(context: Context) = instance
    }
}
