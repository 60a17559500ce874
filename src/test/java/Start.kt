// The start example: plays the app's UI and Android for one node.
// mvn test -Dtest=Start -Dnode=n1 -Dtoken=t1 -Dseconds=40 [-Dgateway.token=other]
import android.app.Application

import app.background.HeartbeatTask

import gateway.Gateway

import io.snowpad.snowpad.FrpcService
import io.snowpad.snowpad.NodeController

import java.io.File

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        ShadowLog.stream = System.out
        val node = System.getProperty("node", "n1")
        val token = System.getProperty("token", "t1")
        val gateway = Gateway(mapOf(node to System.getProperty("gateway.token", token)))
        val app: Application = RuntimeEnvironment.getApplication()
        app.applicationInfo.nativeLibraryDir = File("stubs").absolutePath
        val controller = NodeController(app) { println("connect result: $it") }
        Thread(HeartbeatTask(controller, node, token, gateway.url, 1)).apply { start(); join() }
        val service = Robolectric.buildService(FrpcService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        Thread.sleep(System.getProperty("seconds", "40").toLong() * 1000)
        println("heartbeatFailures=${FrpcService.heartbeatFailures} lastHeartbeatError=${FrpcService.lastHeartbeatError}")
        service.destroy()
        gateway.stop()
    }
}
