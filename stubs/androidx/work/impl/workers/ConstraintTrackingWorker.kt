// Stand-in for WorkManager's ConstraintTrackingWorker: the state that BackgroundTask 2 works on, its log tag
// and the Runnable that hands its delegate's result on.
package androidx.work.impl.workers

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.ListenableWorker.Result.Retry
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture

const val TAG = "ConstraintTrkngWrkr"

/** workerParams and workerParameters are both its parameters. */
class ConstraintTrackingWorker(val applicationContext: Context, val workerParams: WorkerParameters) {
    val workerParameters = workerParams
    val lock = Any()
    @Volatile var areConstraintsUnmet = false
    val future = SettableFuture()
    @Volatile var delegate: ListenableWorker? = null
}

/** Once inner is done: under worker.lock, a retry if the constraints became unmet, else inner's value. */
class ForwardResult(val worker: ConstraintTrackingWorker, val kind: Int, val inner: SettableFuture) : Runnable {
    override fun run() {
        synchronized(worker.lock) {
            worker.future.set(if (worker.areConstraintsUnmet) Retry() else inner.value)
        }
    }
}
