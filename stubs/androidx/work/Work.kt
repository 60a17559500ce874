// Stand-in for WorkManager's worker types (androidx.work), as far as BackgroundTask uses them.
package androidx.work

import android.content.Context

import androidx.work.impl.utils.futures.SettableFuture

import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor

class Data(val values: Map<String, String>) {
    fun getString(key: String): String? = values[key]
}

/** A worker's parameters: its id, its input data, the executor its work runs on. */
class WorkerParameters(val id: UUID, val inputData: Data, val taskExecutor: Executor)

/** A worker that WorkManager makes by name; startWork() returns its result future. */
abstract class ListenableWorker(val context: Context, val params: WorkerParameters) {
    abstract fun startWork(): SettableFuture

    /** A worker's results. */
    open class Result {
        class Success : Result()
        class Retry : Result()
        class Failure : Result()
    }
}

/** A coroutine's job: cancel() cancels it. */
class Job {
    @Volatile var cancelled = false

    fun cancel(cause: CancellationException?) {
        cancelled = true
    }
}

/** job is the job doing the work, future the result future. */
open class CoroutineWorker {
    val job = Job()
    val future = SettableFuture()
}
