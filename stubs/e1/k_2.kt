// Stand-in for a handler whose d runs what it is given.
package e1

class k_2(val d: f1.h_2)
