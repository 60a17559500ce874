package I2

import android.content.Context
import android.content.Intent

import app.background.BackgroundTask

import io.snowpad.snowpad.FrpcService

/** The app's node controller: starts FrpcService for a node and replies whether frpc connected. */
class j_2(val context: Context, val reply: (Boolean) -> Unit) {
    val b: j_2 = this

    fun b(nodeId: String?, token: String?, serverUrl: Any?) {
        context.startService(
            Intent(context, FrpcService::class.java)
                .putExtra("nodeId", nodeId).putExtra("token", token).putExtra("serverUrl", serverUrl as String?)
        )
        Thread(BackgroundTask(1, this)).start()
    }

    fun c(didConnect: Boolean) = reply(didConnect)
}
