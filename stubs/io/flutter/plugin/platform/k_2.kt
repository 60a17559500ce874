// Stand-in for a Flutter platform view part: the engine is not here, so it keeps the value it was given.
package io.flutter.plugin.platform

class k_2 {
    @Volatile var value: Boolean? = null

    fun f(value: Boolean) {
        this.value = value
    }
}
