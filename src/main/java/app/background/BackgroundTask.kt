package app.background

import W2.Waiter

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result.Failure
import androidx.work.ListenableWorker.Result.Retry
import androidx.work.Logger
import androidx.work.WorkerFactory
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.work.impl.utils.futures.Cancellation
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.impl.workers.ForwardResult
import androidx.work.impl.workers.TAG

import com.google.firebase.messaging.SharedPreferencesQueue
import com.google.firebase.messaging.WakeLockHolder
import com.google.firebase.messaging.WithinAppServiceConnection
import com.onesignal.NotificationOpenedActivityHMS

import dev.fluttercommunity.plus.connectivity.Connectivity
import dev.fluttercommunity.plus.connectivity.ConnectivityBroadcastReceiver

import io.flutter.embedding.engine.loader.FlutterLoader
import io.snowpad.snowpad.FrpcService
import io.snowpad.snowpad.NodeController

import java.util.concurrent.CountDownLatch

import org.json.JSONObject

/**
 * The task number picks the branch, and each branch casts target to its own type. A mismatched
 * pair throws ClassCastException.
 */
class BackgroundTask(val task: Int, val target: Any) : Runnable {
    override fun run() {
        when (task) {
            // Watchdog: restarts a dead frpc process and resets the restart counter after a stable uptime.
            0 -> {
                val svc = target as FrpcService
                Log.d(svc.tag, "Watchdog thread started")
                while (svc.watchdogRunning.get()) {
                    try {
                        Thread.sleep(15000)
                    } catch (e: InterruptedException) {
                        break
                    }
                    // Checked again after the 15s sleep, so a watchdog stopped during the wait
                    // does nothing more.
                    if (!svc.watchdogRunning.get()) break

                    val process = svc.process
                    val isAlive = process != null && process.isAlive

                    // Restarts only while state is still "running". A process that died after
                    // state left "running" is not restarted.
                    if (!isAlive && FrpcService.state == "running") {
                        Log.w(svc.tag, "Watchdog: frpc process not alive but state=RUNNING. Restarting.")
                        svc.restart("watchdog_dead_process")
                    }

                    // A processStartedAt of 0 means no start time is recorded. For example, with a
                    // start 90,000 ms ago and stableUptimeMs of 60,000, the counter is cleared.
                    if (isAlive && svc.processStartedAt > 0L) {
                        val uptime = System.currentTimeMillis() - svc.processStartedAt
                        // The restartCount > 0 test stops the reset and its log from repeating
                        // every 15s once the count is already zero.
                        if (uptime >= svc.stableUptimeMs && svc.restartCount > 0) {
                            Log.i(svc.tag, "Watchdog: stable uptime ${uptime}ms > ${svc.stableUptimeMs}ms, resetting restartCount")
                            svc.restartCount = 0
                        }
                    }
                }
                Log.d(svc.tag, "Watchdog thread stopped")
            }
            // Waits up to 7s for frpc to report "running"; gives up early once it is no longer starting after 500ms.
            1 -> {
                var didConnect = false
                val timeout = 7000
                var elapsed = 0
                val interval = 100
                // Polls every 100 ms, at most 70 times.
                while (elapsed < timeout) {
                    Thread.sleep(interval.toLong())
                    elapsed += interval
                    if (FrpcService.state == "running") {
                        didConnect = true
                        break
                    }

                    // The first 5 polls always continue, so a state that has not yet reached
                    // "starting" is not taken as failure. After that, any state other than
                    // "starting" ends the wait with didConnect false.
                    if (FrpcService.state == "starting" || elapsed <= 500) continue
                    break
                }
                (target as NodeController).reportConnected(didConnect)
            }

            2 -> {
                val constraintTrackingWorker = target as ConstraintTrackingWorker
                if (constraintTrackingWorker.future.value !is Cancellation) {
                    val className = constraintTrackingWorker.workerParams.inputData.getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                    val logger = Logger.get()
                    if (className != null && className.length != 0) {
                        val delegate = WorkerFactory.createWorkerWithDefaultFallback(constraintTrackingWorker.applicationContext, className, constraintTrackingWorker.workerParameters)
                        constraintTrackingWorker.delegate = delegate
                        if (delegate == null) {
                            logger.debug(TAG, "No worker to delegate to.")
                            constraintTrackingWorker.future.set(Failure())
                        } else {
                            val workManager = WorkManagerImpl.getInstance(constraintTrackingWorker.applicationContext)
                            val workSpec = workManager.workDatabase.workSpecDao().getWorkSpec(constraintTrackingWorker.workerParams.id.toString())
                            if (workSpec == null) {
                                constraintTrackingWorker.future.set(Failure())
                            } else {
                                val tracker = WorkConstraintsTracker(workManager.trackers, constraintTrackingWorker)
                                tracker.replace(listOf(workSpec))
                                // If tracker.areAllConstraintsMet reports the constraints unmet, the
                                // result is a retry rather than a failure.
                                if (tracker.areAllConstraintsMet(constraintTrackingWorker.workerParams.id.toString())) {
                                    logger.debug(TAG, "Constraints met for delegate ".plus(className))
                                    try {
                                        val async = constraintTrackingWorker.delegate!!.startWork()
                                        async.addListener(ForwardResult(constraintTrackingWorker, 2, async), constraintTrackingWorker.workerParams.taskExecutor)
                                    } catch (error: Throwable) {
                                        if (logger.loggingLevel <= Log.DEBUG) {
                                            Log.d(TAG, "Delegated worker $className threw exception in startWork.", error)
                                        }
                                        // After startWork throws, flag areConstraintsUnmet, read under the lock,
                                        // decides between a retry and a failure.
                                        synchronized(constraintTrackingWorker.lock) {
                                            if (constraintTrackingWorker.areConstraintsUnmet) {
                                                logger.debug(TAG, "Constraints were unmet, Retrying.")
                                                constraintTrackingWorker.future.set(Retry())
                                            } else {
                                                constraintTrackingWorker.future.set(Failure())
                                            }
                                        }
                                    }
                                } else {
                                    logger.debug(TAG, "Constraints not met for delegate $className. Requesting retry.")
                                    constraintTrackingWorker.future.set(Retry())
                                }
                            }
                        }
                    } else {
                        logger.error(TAG, "No worker to delegate to.")
                        constraintTrackingWorker.future.set(Failure())
                    }
                }
            }

            3 -> {
                (target as f6.o_2).a()
            }

            4 -> {
                val activity = target as NotificationOpenedActivityHMS
                if (!activity.isDestroyed && !activity.isFinishing) {
                    activity.finish()
                }
            }

            5 -> {
                val connectionBase = target as ConnectivityBroadcastReceiver
                val connectivityManager = connectionBase.connectivity.connectivityManager

                connectionBase.events.success(Connectivity.getCapabilitiesList(connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)))
            }

            6 -> {
                val serialExecutor = target as W5.SerialExecutor
                // The compareAndSet allows at most one item from this queue to run at a time. A
                // call that finds the flag already set returns without running anything.
                if (serialExecutor.running.compareAndSet(false, true)) {
                    try {
                        serialExecutor.queue.poll()?.run()
                    } finally {
                        // The flag is cleared in finally, so a throwing runnable does not block
                        // the queue. A new drain task is posted while items remain, and each pass
                        // runs one item.
                        serialExecutor.running.set(false)
                        if (!serialExecutor.queue.isEmpty()) {
                            serialExecutor.executor.execute(BackgroundTask(6, serialExecutor))
                        }
                    }
                }
            }

            7 -> {
                (target as FlutterLoader.InitTask).loader.flutterJNI.prefetchDefaultFontManager()
            }

            8 -> {
                (target as Waiter).release()
            }

            9 -> {
                val owner = target as ProcessLifecycleOwner
                // ON_PAUSE is dispatched only when resumedCounter is zero. ON_STOP also needs
                // startedCounter to be zero and pauseSent to be set, so it never comes before a
                // pause has been recorded.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }

            10 -> {
                val holder = target as e.i_2
                val pending = holder.i
                if (pending != null) {
                    pending.run()
                    // i is cleared only after run() returns. If the runnable throws, it stays
                    // pending.
                    holder.i = null
                }
            }

            11 -> {
                val handler = target as e1.k_2
                handler.d.k(B2.c_2(13, handler))
            }

            12 -> {
                (target as CountDownLatch).countDown()
            }

            13 -> {
                (target as io.flutter.plugin.platform.k_2).f(false)
            }

            14 -> {
                val activity = target as p4.b_2
                if (!activity.isDestroyed && !activity.isFinishing) {
                    activity.finish()
                }
            }
            15 -> {
                val worker = target as CoroutineWorker
                if (worker.future.value is Cancellation) {
                    worker.job.cancel(null)
                }
            }

            16 -> {
                WakeLockHolder.completeWakefulIntent(target as Intent)
            }

            // Writes the queued entries back to shared preferences, joined by the separator.
            17 -> {
                val prefsQueue = target as SharedPreferencesQueue
                // Iteration holds the deque's monitor, so code that changes the deque must lock
                // the same instance.
                synchronized(prefsQueue.internalQueue) {
                    prefsQueue.sharedPreferences.edit().putString(
                        prefsQueue.queueName,
                        StringBuilder().apply {
                            prefsQueue.internalQueue.forEach { elem ->
                                append(elem)
                                // The separator follows every entry, including the last: "a" and
                                // "b" with "," are stored as "a,b,". An empty deque stores "".
                                // commit() writes synchronously.
                                append(prefsQueue.itemSeparator)
                            }
                        }.toString()
                    ).commit()
                }
            }

            18 -> {
                val request = target as WithinAppServiceConnection.BindRequest
                Log.w("FirebaseMessaging", "Service took too long to process intent: ${request.intent.action} finishing.")
                request.taskCompletionSource.trySetResult(null)
            }


            // Queries existing in-app purchases through the billing service via reflection.
            19 -> {
                val purchaseTracker = target as x3.a_2
                // s stays true for the whole query. It is reset even after an error, because the
                // catch swallows every Throwable.
                purchaseTracker.s = true
                try {
                    if (purchaseTracker.o == null) {
                        // The method is looked up once and cached in o for later calls.
                        val method = x3.a_2.a_3.a(x3.a_2.t, x3.a_2.v)
                        purchaseTracker.o = method
                        method.setAccessible(true)
                    }
                    val executeMethod = purchaseTracker.o!!
                    val service = purchaseTracker.n
                    val context = (purchaseTracker.h as com.onesignal.core.internal.application.impl.a_2).l!!
                    val name = context.packageName
                    val bundleInvoke = executeMethod.invoke(service, 3, name, "inapp", null)
                    val bundle = bundleInvoke as Bundle

                    // Only RESPONSE_CODE 0 is processed. Any other code leaves the tracker
                    // unchanged.
                    val response = bundle.getInt("RESPONSE_CODE")
                    if (response == 0) {
                        val productIdsRestored = ArrayList<String>()
                        val purchaseTokens = ArrayList<String>()
                        val skuList = bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST")
                        // The two lists are read by the same index, so the SKU list must be at
                        // least as long as the data list.
                        val listData = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST")!!
                        val listSize = listData.size
                        for (index in 0 until listSize) {
                            val data = listData[index]
                            val sku = skuList!![index]
                            val json = JSONObject(data)
                            val token = json.getString("purchaseToken")
                            // Tokens already in q, or already taken earlier in this pass, are
                            // skipped, so each purchase is passed to a() at most once.
                            if (!purchaseTracker.q.contains(token) && !purchaseTokens.contains(token)) {
                                purchaseTokens.add(token)
                                productIdsRestored.add(sku)
                            }
                        }
                        if (productIdsRestored.size > 0) {
                            purchaseTracker.a(productIdsRestored, purchaseTokens)
                        } else if (listData.size == 0) {
                            purchaseTracker.r = false
                            val prefs = purchaseTracker.i as w3.a_2
                            prefs.e("GTPlayerPurchases", "ExistingPurchases", false)
                        }
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
                purchaseTracker.s = false
            }

            // Any other task only type-checks its target.
            else -> {
                // Only the cast runs, and it throws ClassCastException for any other target type.
                target as W6.h_2
            }
        }
    }


    /**
     * owner is not used. This builds task 16 with the intent as target.
     */
    constructor(owner: WakeLockHolder, intent: Intent) : this(16, intent)
}
