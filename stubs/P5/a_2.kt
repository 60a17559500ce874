// Stand-in for the connectivity plugin's network watcher.
package P5

import android.net.ConnectivityManager

/** Takes the connection types whenever they change. */
fun interface Listener {
    fun b(types: List<String>)
}

/** i is the ConnectivityManager. */
class Connectivity(val i: ConnectivityManager)

/** h the connectivity, i the listener. */
class a_2(val h: Connectivity, val i: Listener)
