// Stand-in for the Kotlin collections helper that makes a one-item list.
package A8

object h_2 {
    fun <T> y(item: T): List<T> = listOf(item)
}
