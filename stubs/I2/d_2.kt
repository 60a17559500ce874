// Stand-in for Firebase's queue kept in SharedPreferences.
package I2

import android.content.SharedPreferences

import java.util.ArrayDeque

/** m the entries, i the preferences, k the key they are stored under, l the separator. */
class d_2(val i: SharedPreferences, val k: String, val l: String) {
    val m = ArrayDeque<String>()
}
