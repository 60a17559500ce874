// Stand-in for OneSignal's preferences.
package w3

import android.content.Context

class a_2(val context: Context) {
    fun e(store: String, key: String, value: Boolean) {
        context.getSharedPreferences(store, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }
}
