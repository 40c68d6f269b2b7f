/*
 * Waits until the view has a nonzero measured size, then unregisters itself and flags the header
 * for rebuilding. It wires deep-link clicks, opens the earned-points modal when a score was
 * retrieved, and sets up the points listener if none exists yet.
 */
package br.com.lorderen.zen.activities

import android.util.Log
import android.view.View
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.RecyclerView

class TimeLineEventsLayoutListener(val view: View, private val activity: InviteFriendsWinActivity, private val ownerActivity: InviteFriendsWinActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            // Removed before the work below so that later layout passes do not repeat it.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            Log.i(activity.TAG, "mandou remover removeOnGlobalLayoutListener")
            activity.shouldReCreateHeaderLayout = true
            // Throws ClassCastException if the observed view is not a RecyclerView.
            val rV = view as RecyclerView

            ownerActivity.setDeepLinkClickListener()

            if (ownerActivity.retrievedScore != null){
                // we have earned points
                Log.i(ownerActivity.TAG, "afterMeasured " +
                        "retrievedScore != null")
                ownerActivity.openInviteWinModalFragmentWithEarnedPoints()
            } else {
                Log.i(ownerActivity.TAG, "afterMeasured " +
                        "retrievedScore == null")

            }

            // The null check keeps a second points listener from being set up when one already
            // exists.
            if (ownerActivity.invitePointsListener == null){
                ownerActivity.setPointsListener()
            }

        }
    }
}
