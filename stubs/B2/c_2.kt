// Stand-in for a Runnable whose work is not known here: it keeps the last one run.
package B2

class c_2(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        last = this
    }

    companion object {
        @Volatile var last: c_2? = null
    }
}
