// Stand-in for a library's Activity.
package p4

import android.app.Activity

class b_2 : Activity()
