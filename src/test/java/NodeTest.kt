import android.app.Application

import app.background.HeartbeatTask

import gateway.Gateway

import io.snowpad.snowpad.FrpcService
import io.snowpad.snowpad.NodeController

import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
class NodeTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val gateway = Gateway(mapOf("n1" to "t1"))
    private lateinit var service: ServiceController<FrpcService>

    @After
    fun stop() {
        service.destroy()
        gateway.stop()
    }

    // Starts node n1 as the UI and Android do; the queue gets the connect result.
    private fun start(token: String = "t1", url: String = gateway.url): LinkedBlockingQueue<Boolean> {
        app.applicationInfo.nativeLibraryDir = File("stubs").absolutePath
        val reply = LinkedBlockingQueue<Boolean>()
        HeartbeatTask(NodeController(app) { reply.add(it) }, "n1", token, url, 1).run()
        service = Robolectric.buildService(FrpcService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        return reply
    }

    @Test
    fun nodeConnectsAndItsHeartbeatSucceeds() {
        FrpcService.heartbeatFailures = 3
        assertEquals(true, start().poll(8, SECONDS))
        Thread.sleep(32000)
        assertEquals(1, gateway.beats["n1"])
        assertEquals(0, FrpcService.heartbeatFailures)
    }

    @Test
    fun connectWaitGivesUpEarlyWhenFrpcEnds() {
        assertEquals(false, start(url = "").poll(2, SECONDS))
        assertEquals("error", FrpcService.state)
    }

    @Test
    fun watchdogRestartsDeadFrpcAndClearsCountOnceStable() {
        assertEquals(true, start().poll(8, SECONDS))
        val frpc = service.get()
        frpc.process!!.destroy()
        Thread.sleep(17000)
        assertEquals(1, frpc.restartCount)
        assertTrue(frpc.process!!.isAlive)
        frpc.processStartedAt -= frpc.stableUptimeMs
        Thread.sleep(15000)
        assertEquals(0, frpc.restartCount)
    }

    @Test
    fun heartbeatCountsConsecutiveFailures() {
        FrpcService.heartbeatFailures = 0
        assertEquals(true, start(token = "wrong").poll(8, SECONDS))
        Thread.sleep(32000)
        assertEquals(1, FrpcService.heartbeatFailures)
        assertEquals("HTTP 401", FrpcService.lastHeartbeatError)
        gateway.stop()
        Thread.sleep(30000)
        assertEquals(2, FrpcService.heartbeatFailures)
        assertEquals("Connection refused", FrpcService.lastHeartbeatError)
    }
}
