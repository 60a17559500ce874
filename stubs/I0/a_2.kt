// Stand-in for ConstraintTrackingWorker's log tag.
package I0

object a_2 {
    const val a = "ConstraintTrkngWrkr"
}
