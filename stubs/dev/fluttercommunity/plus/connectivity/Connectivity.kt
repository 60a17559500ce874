// Stand-in for the connectivity plugin: its network watcher and the mapping from network
// capabilities to connection types.
package dev.fluttercommunity.plus.connectivity

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Takes the connection types whenever they change. */
fun interface EventSink {
    fun success(types: List<String>)
}

class Connectivity(val connectivityManager: ConnectivityManager) {
    companion object {
        private val names = listOf(
            NetworkCapabilities.TRANSPORT_WIFI to "wifi",
            NetworkCapabilities.TRANSPORT_CELLULAR to "mobile",
            NetworkCapabilities.TRANSPORT_ETHERNET to "ethernet",
            NetworkCapabilities.TRANSPORT_VPN to "vpn"
        )

        fun getCapabilitiesList(capabilities: NetworkCapabilities?): List<String> =
            names.filter { capabilities?.hasTransport(it.first) == true }.map { it.second }.ifEmpty { listOf("none") }
    }
}

class ConnectivityBroadcastReceiver(val connectivity: Connectivity, val events: EventSink)
