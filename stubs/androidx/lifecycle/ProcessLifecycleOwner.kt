// Stand-in for androidx.lifecycle's process lifecycle owner and its registry.
package androidx.lifecycle

class LifecycleRegistry {
    @Volatile var state = Lifecycle.State.RESUMED

    fun handleLifecycleEvent(event: Lifecycle.Event) {
        state = event.targetState
    }
}

class ProcessLifecycleOwner {
    val registry = LifecycleRegistry()
    @Volatile var resumedCounter = 0
    @Volatile var startedCounter = 0
    @Volatile var pauseSent = false
    @Volatile var stopSent = false
}
