// Stand-in for WorkManager's ConstraintTrackingWorker: the state that BackgroundTask 2 works on.
package androidx.work.impl.workers

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import G0.SettableFuture

/** h the app context, i and l its parameters, m the lock, n constraints unmet, o the result, p the delegate. */
class ConstraintTrackingWorker(val h: Context, val i: WorkerParameters) {
    val l = i
    val m = Any()
    @Volatile var n = false
    val o = SettableFuture()
    @Volatile var p: ListenableWorker? = null
}
