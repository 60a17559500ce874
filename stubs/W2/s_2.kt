// Stand-in for a waiter: a() releases what waits on it.
package W2

import java.util.concurrent.CountDownLatch

class s_2 : CountDownLatch(1) {
    fun a() = countDown()
}
