// Stand-in for a waiter: release() releases what waits on it.
package W2

import java.util.concurrent.CountDownLatch

class Waiter : CountDownLatch(1) {
    fun release() = countDown()
}
