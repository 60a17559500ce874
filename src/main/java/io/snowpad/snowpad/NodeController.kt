package io.snowpad.snowpad

import android.content.Context
import android.content.Intent

import app.background.BackgroundTask

/** The app's node controller: starts FrpcService for a node and replies whether frpc connected. */
class NodeController(val context: Context, val reply: (Boolean) -> Unit) {
    val controller: NodeController = this

    fun startNode(nodeId: String?, token: String?, serverUrl: Any?) {
        context.startService(
            Intent(context, FrpcService::class.java)
                .putExtra("nodeId", nodeId).putExtra("token", token).putExtra("serverUrl", serverUrl as String?)
        )
        Thread(BackgroundTask(1, this)).start()
    }

    fun reportConnected(didConnect: Boolean) = reply(didConnect)
}
