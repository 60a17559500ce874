package io.snowpad.snowpad

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

import app.background.BackgroundTask
import app.background.HeartbeatTask

import java.io.File
import java.net.URI
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs frpc for one node: writes its config from the start intent's extras, launches the
 * executable that the app ships, and once frpc has logged in runs the watchdog and the heartbeat.
 */
class FrpcService : Service() {
    val tag = "FrpcService"
    val watchdogRunning = AtomicBoolean(false)
    val heartbeatRunning = AtomicBoolean(false)
    @Volatile var process: Process? = null
    @Volatile var processStartedAt = 0L
    val stableUptimeMs = 60000L
    @Volatile var restartCount = 0
    private var nodeId: String? = null
    private var token: String? = null
    private var serverUrl: String? = null
    private lateinit var config: File

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        nodeId = intent?.getStringExtra("nodeId")
        token = intent?.getStringExtra("token")
        serverUrl = intent?.getStringExtra("serverUrl")
        config = File(filesDir, "frpc.toml")
        config.writeText(
            "serverAddr = \"${URI(serverUrl ?: "").host ?: ""}\"\n" +
                "user = \"$nodeId\"\n" +
                "auth.token = \"$token\"\n" +
                "transport.tcpMuxKeepaliveInterval = 5\n" +
                "transport.dialServerKeepalive = 10\n"
        )
        state = "starting"
        launch()
        return START_STICKY
    }

    // Starts frpc and reads its output: the first login makes the node "running" and starts the
    // watchdog and the heartbeat; an frpc that ends while still starting leaves state "error".
    private fun launch() {
        val started = ProcessBuilder(File(applicationInfo.nativeLibraryDir, "libfrpc.so").path, "-c", config.path)
            .redirectErrorStream(true).start()
        process = started
        processStartedAt = System.currentTimeMillis()
        Thread {
            started.inputStream.bufferedReader().forEachLine { line ->
                Log.i(tag, "frpc: $line")
                if ("login to server success" in line && state == "starting") {
                    state = "running"
                    watchdogRunning.set(true)
                    heartbeatRunning.set(true)
                    Thread(BackgroundTask(0, this)).start()
                    Thread(HeartbeatTask(this, nodeId, token, serverUrl, 0)).start()
                }
            }
            if (state == "starting") state = "error"
        }.start()
    }

    fun restart(reason: String) {
        Log.w(tag, "Restarting frpc: $reason")
        process?.destroy()
        restartCount++
        launch()
    }

    override fun onDestroy() {
        watchdogRunning.set(false)
        heartbeatRunning.set(false)
        state = "stopped"
        process?.destroy()
        super.onDestroy()
    }

    companion object {
        @Volatile var state = "stopped"
        @Volatile var heartbeatFailures = 0
        @Volatile var lastHeartbeatError = ""
    }
}
