package app.background

import android.util.Log

import io.snowpad.snowpad.FrpcService
import io.snowpad.snowpad.NodeController

/**
 * Mode 0 runs the heartbeat loop and needs an FrpcService target. Any other mode passes nodeId,
 * token and serverUrl on to target.controller, which must itself be a NodeController.
 */
class HeartbeatTask(
    val target: Any,
    val nodeId: String?,
    val token: String?,
    val serverUrl: Any?,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            // Posts an empty JSON body to the node heartbeat endpoint every 30s while frpc is running.
            0 -> with(target as FrpcService) {
                Log.d(tag, "Heartbeat thread started for node $nodeId")
                Log.d(tag, "frpc config: tcpMuxKeepaliveInterval=5s, dialServerKeepalive=10s " +
                    "(the 7200s hard-kill is fixed on the gateway side, not here — " +
                    "internal/gateway/gateway.go SetKeepAlivePeriod(15s))")

                while (heartbeatRunning.get() && FrpcService.state == "running") {
                    // An interrupt during the sleep ends the thread instead of skipping one beat.
                    try {
                        Thread.sleep(30000)
                    } catch (e: InterruptedException) {
                        break
                    }
                    // Checked again after the 30s sleep, so a stop during the wait sends no
                    // further heartbeat.
                    if (!heartbeatRunning.get() || FrpcService.state != "running") break

                    val baseUrl = (serverUrl as String).trimEnd('/')
                    val heartbeatUrl = "$baseUrl/nodes/$nodeId/heartbeat"
                    try {
                        val conn = java.net.URL(heartbeatUrl)
                            .openConnection() as java.net.HttpURLConnection
                        conn.requestMethod = "POST"
                        conn.setRequestProperty("Content-Type", "application/json")
                        conn.setRequestProperty("X-Node-Token", token)
                        conn.connectTimeout = 10000
                        conn.readTimeout = 10000
                        conn.doOutput = true
                        conn.outputStream.use { it.write("{}".toByteArray()) }
                        val responseCode = conn.responseCode
                        conn.disconnect()
                        // Any 2xx resets the counter and error. Each non-2xx or exception adds
                        // one, so heartbeatFailures counts consecutive failures since the last
                        // success.
                        if (responseCode in 200..299) {
                            FrpcService.heartbeatFailures = 0; FrpcService.lastHeartbeatError = ""
                            Log.d(tag, "Heartbeat $nodeId -> HTTP $responseCode")
                        } else {
                            FrpcService.heartbeatFailures++; FrpcService.lastHeartbeatError = "HTTP $responseCode"
                            Log.w(tag, "Heartbeat $nodeId -> HTTP $responseCode (failures=${FrpcService.heartbeatFailures})")
                        }
                    } catch (e: Exception) {
                        FrpcService.heartbeatFailures++; FrpcService.lastHeartbeatError = e.message ?: e.javaClass.simpleName
                        Log.w(tag, "Heartbeat failed: ${e.message} (failures=${FrpcService.heartbeatFailures})")
                    }
                }
                Log.d(tag, "Heartbeat thread stopped")
            }

            else -> {
                (target as NodeController).controller.startNode(nodeId, token, serverUrl)
            }
        }
    }
}
