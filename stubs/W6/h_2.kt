// Stand-in for the type that BackgroundTask's other task numbers take.
package W6

class h_2
