// Stand-in for WorkManager's result future and its cancelled mark.
package androidx.work.impl.utils.futures

import java.util.concurrent.Executor

/** The value of a future that was cancelled. */
class Cancellation

/** value once set; set(value) sets it once and runs the listeners, addListener(listener, executor) adds one. */
class SettableFuture {
    @Volatile var value: Any? = null
    private val listeners = ArrayList<Pair<Runnable, Executor>>()

    fun set(value: Any?) {
        val waiting = synchronized(this) {
            if (this.value != null) return
            this.value = value
            listeners.toList()
        }
        waiting.forEach { (listener, executor) -> executor.execute(listener) }
    }

    fun addListener(listener: Runnable, executor: Executor) {
        val done = synchronized(this) {
            if (value == null) listeners.add(listener to executor)
            value != null
        }
        if (done) executor.execute(listener)
    }
}
