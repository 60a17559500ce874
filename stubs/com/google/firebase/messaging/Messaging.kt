// Stand-in for Firebase Messaging's wakeful intents, the requests its service works on and its
// queue kept in SharedPreferences.
package com.google.firebase.messaging

import android.content.Intent
import android.content.SharedPreferences
import android.os.PowerManager

import com.google.android.gms.tasks.TaskCompletionSource

import java.util.ArrayDeque

/** Holds the wake lock taken for each intent until completeWakefulIntent(intent) releases it. */
class WakeLockHolder {
    companion object {
        val locks = HashMap<Intent, PowerManager.WakeLock>()

        fun completeWakefulIntent(intent: Intent) {
            synchronized(locks) { locks.remove(intent) }?.release()
        }
    }
}

class WithinAppServiceConnection {
    class BindRequest(val intent: Intent, val taskCompletionSource: TaskCompletionSource)
}

/** internalQueue the entries, stored in sharedPreferences under queueName, each followed by itemSeparator. */
class SharedPreferencesQueue(val sharedPreferences: SharedPreferences, val queueName: String, val itemSeparator: String) {
    val internalQueue = ArrayDeque<String>()
}
