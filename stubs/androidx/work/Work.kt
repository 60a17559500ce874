// Stand-in for WorkManager's worker types (androidx.work), as far as BackgroundTask uses them.
package androidx.work

import android.content.Context

import G0.SettableFuture

import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor

class Data(val values: Map<String, String>) {
    fun b(key: String): String? = values[key]
}

/** A worker's parameters: a its id, b its input data, c the executor its work runs on. */
class WorkerParameters(val a: UUID, val b: Data, val c: Executor)

/** A worker that WorkManager makes by name; d() starts its work and returns its result future. */
abstract class ListenableWorker(val context: Context, val params: WorkerParameters) {
    abstract fun d(): SettableFuture
}

/** A coroutine's job: d() cancels it. */
class Job {
    @Volatile var cancelled = false

    fun d(cause: CancellationException?) {
        cancelled = true
    }
}

/** l is the job doing the work, m the result future. */
open class CoroutineWorker {
    val l = Job()
    val m = SettableFuture()
}
