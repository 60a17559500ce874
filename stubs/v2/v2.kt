// Stand-in for Firebase Messaging's wakeful intents and the requests its service works on.
package v2

import android.content.Intent
import android.os.PowerManager

import java.util.concurrent.CompletableFuture

/** Holds the wake lock taken for each intent until a(intent) releases it. */
class l_2 {
    companion object {
        val locks = HashMap<Intent, PowerManager.WakeLock>()

        fun a(intent: Intent) {
            synchronized(locks) { locks.remove(intent) }?.release()
        }
    }
}

/** Completes once, with c(result). */
class Completion : CompletableFuture<Any?>() {
    fun c(result: Any?) = complete(result)
}

/** a the intent, b its completion. */
class E_2(val a: Intent, val b: Completion)
