// Stand-in for WorkManager's results, logger and worker factory.
package v0

import android.content.Context
import android.util.Log

import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

/** The failure result. */
class k_2

/** The retry result. */
class l_2

/** The success result. */
class Success

/** The logger: a is its level (3 = debug); a() logs at debug, b() an error. */
class p_2(val a: Int) {
    fun a(tag: String, message: String) {
        if (a <= Log.DEBUG) Log.d(tag, message)
    }

    fun b(tag: String, message: String) {
        Log.e(tag, message)
    }

    companion object {
        private val logger = p_2(Log.DEBUG)

        fun d() = logger
    }
}

/** The worker factory: makes the named worker by reflection, or null when it can't. */
object w_2 {
    fun a(context: Context, className: String, params: WorkerParameters): ListenableWorker? = try {
        Class.forName(className).getConstructor(Context::class.java, WorkerParameters::class.java)
            .newInstance(context, params) as ListenableWorker
    } catch (e: Exception) {
        null
    }
}
