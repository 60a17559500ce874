// Stand-in for WorkManager's result future and its cancelled mark.
package G0

import java.util.concurrent.Executor

/** The value of a future that was cancelled. */
class a_2

/** h its value, once set; i(value) sets it once and runs the listeners, a(listener, executor) adds one. */
class SettableFuture {
    @Volatile var h: Any? = null
    private val listeners = ArrayList<Pair<Runnable, Executor>>()

    fun i(value: Any?) {
        val waiting = synchronized(this) {
            if (h != null) return
            h = value
            listeners.toList()
        }
        waiting.forEach { (listener, executor) -> executor.execute(listener) }
    }

    fun a(listener: Runnable, executor: Executor) {
        val done = synchronized(this) {
            if (h == null) listeners.add(listener to executor)
            h != null
        }
        if (done) executor.execute(listener)
    }
}
