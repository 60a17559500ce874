// Stand-in for OneSignal's in-app purchase tracker and the billing service it asks.
package x3

import android.os.Bundle

import java.lang.reflect.Method

/** The billing service. It answers unpaid: no purchases. */
open class BillingService {
    /**
     * Ignores all arguments, unlike Play's billing service, which filters by type, pages by
     * continuation token and adds a signature list.
     */
    open fun getPurchases(apiVersion: Int, packageName: String, type: String, continuationToken: String?): Bundle =
        Bundle().apply {
            putInt("RESPONSE_CODE", 0)
            putStringArrayList("INAPP_PURCHASE_ITEM_LIST", arrayListOf())
            putStringArrayList("INAPP_PURCHASE_DATA_LIST", arrayListOf())
        }
}

/**
 * h the application service, n the billing service, i the preferences; s is set while querying,
 * o caches the billing method, q holds the tokens already sent, r whether purchases exist.
 */
class a_2(val h: Any, val n: Any, val i: Any) {
    @Volatile var s = false
    var o: Method? = null
    val q = ArrayList<String>()
    var r = true

    fun a(skus: List<String>, tokens: List<String>) {
        q.addAll(tokens)
    }

    companion object a_3 {
        val t: Class<*> = BillingService::class.java
        const val v = "getPurchases"

        fun a(cls: Class<*>, name: String): Method = cls.methods.first { it.name == name }
    }
}
