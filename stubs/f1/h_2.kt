// Stand-in for an executor that runs what it is given at once.
package f1

class h_2 {
    fun k(runnable: Runnable) = runnable.run()
}
