// Stand-in for a serial executor: runs its queue one item at a time on executor.
package W5

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/** running is set while an item runs. */
class SerialExecutor(val executor: Executor) {
    val queue = ConcurrentLinkedQueue<Runnable>()
    val running = AtomicBoolean(false)
}
