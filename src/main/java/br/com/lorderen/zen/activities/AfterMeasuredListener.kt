/*
 * Waits for the first layout pass in which the view has a nonzero width and height, then
 * unregisters itself, flags the activity to rebuild its header, and runs the callback once on that
 * view.
 */
package br.com.lorderen.zen.activities

import android.util.Log
import android.view.View
import android.view.ViewTreeObserver

class AfterMeasuredListener(val view: View, val activity: InviteFriendsWinActivity, val f: (View) -> Any?) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            Log.i(activity.TAG, "mandou remover removeOnGlobalLayoutListener")
            activity.shouldReCreateHeaderLayout = true
            f(view)
        }
    }
}
