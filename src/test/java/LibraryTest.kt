import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.PowerManager

import app.background.BackgroundTask

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.SharedPreferencesQueue
import com.google.firebase.messaging.WakeLockHolder
import com.google.firebase.messaging.WithinAppServiceConnection
import com.onesignal.NotificationOpenedActivityHMS

import dev.fluttercommunity.plus.connectivity.Connectivity
import dev.fluttercommunity.plus.connectivity.ConnectivityBroadcastReceiver

import io.flutter.embedding.engine.loader.FlutterLoader

import java.util.concurrent.CountDownLatch

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

import x3.BillingService

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    // A billing service that answers with these purchases (sku to token) and response code.
    class Paid(val purchases: List<Pair<String, String>>, val code: Int = 0) : BillingService() {
        override fun getPurchases(apiVersion: Int, packageName: String, type: String, continuationToken: String?) =
            Bundle().apply {
                putInt("RESPONSE_CODE", code)
                putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ArrayList(purchases.map { it.first }))
                putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(purchases.map { "{\"purchaseToken\":\"${it.second}\"}" }))
            }
    }

    @Test
    fun callsAreHandedOn() {
        val callback = f6.o_2()
        BackgroundTask(3, callback).run()
        assertEquals(1, callback.calls)
        val jni = io.flutter.embedding.engine.FlutterJNI()
        BackgroundTask(7, FlutterLoader.InitTask(FlutterLoader(jni))).run()
        assertEquals(1, jni.prefetches)
        val waiter = W2.Waiter()
        BackgroundTask(8, waiter).run()
        assertEquals(0, waiter.count)
        val handler = e1.k_2(f1.h_2())
        BackgroundTask(11, handler).run()
        assertEquals(13, B2.c_2.last!!.kind)
        assertTrue(B2.c_2.last!!.target === handler)
        val latch = CountDownLatch(1)
        BackgroundTask(12, latch).run()
        assertEquals(0, latch.count)
        val platformView = io.flutter.plugin.platform.k_2()
        BackgroundTask(13, platformView).run()
        assertEquals(false, platformView.value)
    }

    @Test
    fun activitiesFinish() {
        val opened = Robolectric.buildActivity(NotificationOpenedActivityHMS::class.java).setup().get()
        BackgroundTask(4, opened).run()
        assertTrue(opened.isFinishing)
        val activity = Robolectric.buildActivity(p4.b_2::class.java).setup().get()
        BackgroundTask(14, activity).run()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun networkWatcherReportsConnectionTypes() {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, wifi)
        var types: List<String>? = null
        BackgroundTask(5, ConnectivityBroadcastReceiver(Connectivity(manager)) { types = it }).run()
        assertEquals(listOf("wifi"), types)
    }

    @Test
    fun serialExecutorRunsOneItemAPass() {
        val posted = ArrayList<Runnable>()
        val executor = W5.SerialExecutor { posted.add(it) }
        val ran = ArrayList<String>()
        executor.queue.add(Runnable { ran.add("a"); throw IllegalStateException() })
        executor.queue.add(Runnable { ran.add("b") })
        executor.running.set(true)
        BackgroundTask(6, executor).run()
        assertEquals(emptyList<String>(), ran)
        executor.running.set(false)
        assertThrows(IllegalStateException::class.java) { BackgroundTask(6, executor).run() }
        assertEquals(listOf("a"), ran)
        assertFalse(executor.running.get())
        posted.single().run()
        assertEquals(listOf("a", "b"), ran)
        assertEquals(1, posted.size)
    }

    @Test
    fun pendingRunnableStaysUntilItReturns() {
        val holder = e.i_2()
        var runs = 0
        holder.i = Runnable { if (++runs == 1) throw IllegalStateException() }
        assertThrows(IllegalStateException::class.java) { BackgroundTask(10, holder).run() }
        assertNotNull(holder.i)
        BackgroundTask(10, holder).run()
        assertEquals(2, runs)
        assertNull(holder.i)
    }

    @Test
    fun wakeLockOfIntentIsReleased() {
        val lock = app.getSystemService(PowerManager::class.java)!!.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "test")
        lock.acquire()
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE")
        WakeLockHolder.locks[intent] = lock
        BackgroundTask(WakeLockHolder(), intent).run()
        assertFalse(lock.isHeld)
    }

    @Test
    fun prefsQueueIsStoredWithSeparatorAfterEach() {
        val prefs = app.getSharedPreferences("queue", Context.MODE_PRIVATE)
        val queue = SharedPreferencesQueue(prefs, "entries", ",")
        BackgroundTask(17, queue).run()
        assertEquals("", prefs.getString("entries", null))
        queue.internalQueue.addAll(listOf("a", "b"))
        BackgroundTask(17, queue).run()
        assertEquals("a,b,", prefs.getString("entries", null))
    }

    @Test
    fun slowRequestIsCompleted() {
        val request = WithinAppServiceConnection.BindRequest(Intent("com.google.android.c2dm.intent.RECEIVE"), TaskCompletionSource())
        BackgroundTask(18, request).run()
        assertTrue(request.taskCompletionSource.isDone)
    }

    private fun tracker(service: Any) =
        x3.a_2(com.onesignal.core.internal.application.impl.a_2(app), service, w3.a_2(app))

    @Test
    fun purchasesAreRestoredOnce() {
        val paid = tracker(Paid(listOf("gems" to "t1", "gold" to "t2", "gold" to "t2")))
        paid.q.add("t1")
        BackgroundTask(19, paid).run()
        assertEquals(listOf("t1", "t2"), paid.q)
        assertTrue(paid.r)
        assertFalse(paid.s)
        val prefs = app.getSharedPreferences("GTPlayerPurchases", Context.MODE_PRIVATE)
        val refused = tracker(Paid(emptyList(), code = 1))
        BackgroundTask(19, refused).run()
        assertTrue(refused.r)
        assertFalse(prefs.contains("ExistingPurchases"))
        val unpaid = tracker(BillingService())
        BackgroundTask(19, unpaid).run()
        assertFalse(unpaid.r)
        assertFalse(prefs.getBoolean("ExistingPurchases", true))
    }

    @Test
    fun wrongTargetThrows() {
        BackgroundTask(99, W6.h_2()).run()
        assertThrows(ClassCastException::class.java) { BackgroundTask(99, Any()).run() }
        assertThrows(ClassCastException::class.java) { BackgroundTask(3, W6.h_2()).run() }
    }
}
