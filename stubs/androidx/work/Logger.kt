// Stand-in for WorkManager's logger and worker factory.
package androidx.work

import android.content.Context
import android.util.Log

/** The logger at loggingLevel (3 = debug): debug() logs at debug, error() an error. */
class Logger(val loggingLevel: Int) {
    fun debug(tag: String, message: String) {
        if (loggingLevel <= Log.DEBUG) Log.d(tag, message)
    }

    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }

    companion object {
        private val logger = Logger(Log.DEBUG)

        fun get() = logger
    }
}

/** The worker factory: makes the named worker by reflection, or null when it can't. */
object WorkerFactory {
    fun createWorkerWithDefaultFallback(context: Context, className: String, params: WorkerParameters): ListenableWorker? = try {
        Class.forName(className).getConstructor(Context::class.java, WorkerParameters::class.java)
            .newInstance(context, params) as ListenableWorker
    } catch (e: Exception) {
        null
    }
}
