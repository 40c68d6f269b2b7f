/*
 * Detects whether the soft keyboard is showing by listening to layout passes on the activity's
 * content root and comparing the root height with the visible display frame. On each change it
 * pads a scroll child, may scroll a NestedScrollView, and tells a listener when visibility flips.
 * The companion keeps one helper per listener in a static map. Adding a listener replaces any
 * earlier helper for it, and removal detaches the layout observer. The map holds each helper, and
 * through it its activity, until it is removed.
 */
package br.com.lorderen.zen.helper

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import br.com.lorderen.zen.R

/**
 * Building an instance registers it on the root view's ViewTreeObserver at once, so it keeps
 * receiving layout passes until removeListener runs.
 */
class KeyboardHelper(
    act: Activity,
    listener: SoftKeyboardToggleListener
) : ViewTreeObserver.OnGlobalLayoutListener {

    private val TAG = "KeyboardUtils"

    /**
     * Stays null until the first layout pass, so that first pass always reaches the callback.
     */
    private var prevValue: Boolean? = null
    private val contentAreaOfWindowBounds = Rect()
    private val mRootView: View
    private val rootViewParams: FrameLayout.LayoutParams
    private val mScreenDensity: Float

    private var mActivity: Activity? = null
    private var mCallback: SoftKeyboardToggleListener? = null
    /**
     * Starts at 0, so the first layout with any nonzero height difference runs the padding logic.
     */
    private var heightDiffPrevious = 0
    private var usableHeightPrevious = 0
    private var scrollPositionPrevious = 0
    private var contentContainer: ViewGroup? = null
    private var nsvAcPlayerMain: NestedScrollView? = null

    init {
        mActivity = act
        mCallback = listener
        contentContainer = act.findViewById<ViewGroup>(android.R.id.content)
        mRootView = contentContainer!!.getChildAt(0)
        // The cast expects the content container to give its first child FrameLayout parameters.
        rootViewParams = mRootView.layoutParams as FrameLayout.LayoutParams
        mRootView.viewTreeObserver.addOnGlobalLayoutListener(this)
        mScreenDensity = act.resources.displayMetrics.density
    }

    override fun onGlobalLayout() {
        val r = Rect()
        mRootView.getWindowVisibleDisplayFrame(r)

        // Example: the root is 2400 px and the visible bottom is 1500 px, giving 900 px; at
        // density 3.0 that is 300 dp, above 200, so the keyboard counts as visible.
        val heightDiff = mRootView.rootView.height - r.bottom
        val isVisible =
            heightDiff / mScreenDensity > 200 // if more than 200 dp, it's probably a keyboard...

        // Fills the shared rect; its bottom becomes the scroll target below.
        this.contentContainer?.getWindowVisibleDisplayFrame(contentAreaOfWindowBounds)
        val bottom = contentAreaOfWindowBounds.bottom

        // Runs only when the difference changes, so repeated layout passes with the same keyboard
        // height neither reset the padding nor restart the animation.
        if (heightDiff != heightDiffPrevious) {
            heightDiffPrevious = heightDiff
            val activities = mActivity?.findViewById<View>(R.id.nsv_main_child)
            if (isVisible) {
                // Bottom padding equal to the keyboard height lets the content scroll clear of the
                // keyboard.
                activities?.setPadding(0, 0, 0, heightDiff)
                val toBeFocused = mActivity?.findViewById<View>(R.id.edt_to_be_focused) as? EditText

                // Scrolls only when the designated field holds focus, animating scrollY from its
                // current value to the visible frame's bottom.
                if (toBeFocused != null && toBeFocused.hasFocus()) {
                    val nsvAcPlayerMain = mActivity!!.findViewById<View>(R.id.nsv_main) as NestedScrollView

                    val animator = ObjectAnimator.ofInt(
                        nsvAcPlayerMain,
                        "scrollY",
                        bottom
                    )
                    animator.start()
                }
            } else {
                activities?.setPadding(0, 0, 0, 0)
            }
        }

        // Fires only when the boolean flips, separate from the check above. A height change while
        // the keyboard stays visible updates the padding but does not notify.
        if (mCallback != null && (prevValue == null || prevValue != isVisible)) {
            prevValue = isVisible
            mCallback!!.onToggleSoftKeyboard(isVisible, heightDiff)

            if (bottom != usableHeightPrevious) {
                usableHeightPrevious = bottom
            }
        }
    }

    /**
     * After this call the instance neither receives layout passes nor calls its listener.
     */
    fun removeListener() {
        mCallback = null
        mRootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    companion object {
        /**
         * Keyed by the listener, so its equals and hashCode decide which helper an add or remove
         * replaces.
         */
        private val sListenerMap = HashMap<SoftKeyboardToggleListener, KeyboardHelper>()

        fun addKeyboardToggleListener(
            act: Activity,
            listener: SoftKeyboardToggleListener
        ) {
            // Detaching any earlier helper first keeps a repeated add from leaving two observers
            // on the view tree.
            removeKeyboardToggleListener(listener)
            sListenerMap[listener] = KeyboardHelper(act, listener)
        }

        fun removeKeyboardToggleListener(listener: SoftKeyboardToggleListener) {
            if (sListenerMap.containsKey(listener)) {
                val k = sListenerMap[listener]
                k!!.removeListener()
                sListenerMap.remove(listener)
            }
        }

        fun removeAllKeyboardToggleListeners() {
            // Detaches every helper while only reading the keys, then clears the map once, so the
            // map is not changed during the loop.
            for (l in sListenerMap.keys) sListenerMap[l]!!.removeListener()
            sListenerMap.clear()
        }

        /**
         * Toggle the soft keyboard visibility
         *
         * @param context
         */
        fun toggleKeyboardVisibility(context: Context) {
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Shows the keyboard if it is hidden and hides it if it is shown.
            inputMethodManager.toggleSoftInput(
                InputMethodManager.SHOW_FORCED, 0
            )
        }

        /**
         * Force closes the soft keyboard visibility
         *
         * @param activeView The view with the keyboard focus
         */
        fun forceCloseKeyboard(activeView: View) {
            val inputMethodManager =
                activeView.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(activeView.getWindowToken(), 0)
        }
    }

    /**
     * heightDifference is the raw pixel difference and is passed on hide as well as on show.
     */
    interface SoftKeyboardToggleListener {
        fun onToggleSoftKeyboard(isVisible: Boolean, heightDifference: Int)
    }
}
