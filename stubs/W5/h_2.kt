// Stand-in for a serial executor: runs its queue one item at a time on a.
package W5

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/** a the executor, b the queue, c set while an item runs. */
class h_2(val a: Executor) {
    val b = ConcurrentLinkedQueue<Runnable>()
    val c = AtomicBoolean(false)
}
