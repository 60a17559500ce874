// Stand-in for a library callback whose work is not known here: it counts its calls.
package f6

class o_2 {
    @Volatile var calls = 0

    fun a() {
        calls++
    }
}
