// Stand-in for the Runnable that hands a delegate's result on to its ConstraintTrackingWorker.
package C0

import androidx.work.impl.workers.ConstraintTrackingWorker

import G0.SettableFuture

import v0.l_2

/** Once inner is done: under worker.m, a retry if the constraints became unmet, else inner's value. */
class f_2(val worker: ConstraintTrackingWorker, val kind: Int, val inner: SettableFuture) : Runnable {
    override fun run() {
        synchronized(worker.m) {
            worker.o.i(if (worker.n) l_2() else inner.h)
        }
    }
}
