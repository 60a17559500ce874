// Stand-in for androidx.lifecycle's process lifecycle owner, its registry and events.
package androidx.lifecycle

/** The events BackgroundTask sends, each with the state it moves the registry to. */
enum class m_2(val state: String) { ON_PAUSE("STARTED"), ON_STOP("CREATED") }

class LifecycleRegistry {
    @Volatile var state = "RESUMED"

    fun e(event: m_2) {
        state = event.state
    }
}

/** m its registry, i resumed count, h started count, j pause sent, k stop sent. */
class E_2 {
    val m = LifecycleRegistry()
    @Volatile var i = 0
    @Volatile var h = 0
    @Volatile var j = false
    @Volatile var k = false
}
