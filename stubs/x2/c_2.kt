// Stand-in for the connectivity plugin's mapping from network capabilities to connection types.
package x2

import android.net.NetworkCapabilities

object c_2 {
    private val names = listOf(
        NetworkCapabilities.TRANSPORT_WIFI to "wifi",
        NetworkCapabilities.TRANSPORT_CELLULAR to "mobile",
        NetworkCapabilities.TRANSPORT_ETHERNET to "ethernet",
        NetworkCapabilities.TRANSPORT_VPN to "vpn"
    )

    fun A(capabilities: NetworkCapabilities?): List<String> =
        names.filter { capabilities?.hasTransport(it.first) == true }.map { it.second }.ifEmpty { listOf("none") }
}
