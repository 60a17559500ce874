// Stand-in for a holder of a pending Runnable.
package e

class i_2 {
    @Volatile var i: Runnable? = null
}
