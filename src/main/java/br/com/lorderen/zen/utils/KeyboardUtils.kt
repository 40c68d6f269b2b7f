package br.com.lorderen.zen.utils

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
 * Watches global layout changes and reports soft keyboard show/hide through the listener, using
 * how much of the window is hidden.
 */
class KeyboardUtils(act: Activity, listener: SoftKeyboardToggleListener) :
    ViewTreeObserver.OnGlobalLayoutListener {

    private  val TAG = "KeyboardUtils"


    private var mScreenDensity = 1f

    private var contentContainer: ViewGroup? = null
    private val rootViewParams: FrameLayout.LayoutParams
    private val mRootView: View
    private var mActivity:Activity? = null
    private var usableHeightPrevious = 0
    private var scrollPositionPrevious = 0
    private var prevValue: Boolean? = null
    private var heightDiffPrevious = 0
    private var nsvAcPlayerMain:NestedScrollView? = null

    private var mCallback:SoftKeyboardToggleListener? = null


    private var contentAreaOfWindowBounds = Rect()

    companion object {

        // Minimum height difference in dp to treat the layout change as a shown keyboard
        private const val MIN_KEYBOARD_HEIGHT_DP = 200

        // One KeyboardUtils per listener; it holds the activity until the listener is removed.
        private val sListenerMap = HashMap<SoftKeyboardToggleListener, KeyboardUtils>()

        /**
         * Add a new keyboard listener
         * @param act calling activity
         * @param listener callback
         */
        fun addKeyboardToggleListener(
            act: Activity,
            listener: SoftKeyboardToggleListener
        ) {
            // Re-adding a listener first detaches its old observer, so it is never called twice.
            removeKeyboardToggleListener(listener)
            sListenerMap[listener] = KeyboardUtils(act, listener)
        }

        /**
         * Remove a registered listener
         * @param listener [SoftKeyboardToggleListener]
         */
        fun removeKeyboardToggleListener(listener: SoftKeyboardToggleListener) {
            if (sListenerMap.containsKey(listener)) {
                val k = sListenerMap[listener]
                k!!.removeListener()
                sListenerMap.remove(listener)
            }
        }

        /**
         * Remove all registered keyboard listeners
         */
        fun removeAllKeyboardToggleListeners() {
            // Detach all first, then clear once, so the map is not changed while its keys are
            // iterated.
            for (l in sListenerMap.keys) {
                val k = sListenerMap[l]
                k!!.removeListener()
            }
            sListenerMap.clear()
        }

        /**
         * Manually toggle soft keyboard visibility
         * @param context calling context
         */
        fun toggleKeyboardVisibility(context: Context) {
            val inputMethodManager = context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInput(
                InputMethodManager.SHOW_FORCED, 0
            )
        }



        /**
         * Force closes the soft keyboard
         *
         * @param activeView the currently active view
         */
        fun forceCloseKeyboard(activeView: View) {
            val inputMethodManager = activeView.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(activeView.windowToken, 0)
        }
    }

    init {

        mActivity = act
        mCallback = listener

        contentContainer = act.findViewById<View>(android.R.id.content) as ViewGroup
        // The activity's layout root must be the first child of android.R.id.content. Its params
        // must be FrameLayout ones, or the cast throws.
        mRootView = (contentContainer as ViewGroup).getChildAt(0)
        rootViewParams = mRootView.layoutParams as FrameLayout.LayoutParams



        // Register global layout listener
        mRootView.viewTreeObserver.addOnGlobalLayoutListener(this)
        mScreenDensity = act.resources.displayMetrics.density


    }

    override fun onGlobalLayout() {
        val r = Rect()

        //r will be populated with the coordinates of your view that area still visible.
        mRootView.getWindowVisibleDisplayFrame(r)

        // Pixels of the root view below the visible frame. At density 2.75, 825 px gives 300 dp,
        // above the 200 dp threshold, so the keyboard counts as shown.
        val heightDiff = mRootView.rootView.height - r.bottom
        val dp = heightDiff / mScreenDensity
        val isVisible = dp > MIN_KEYBOARD_HEIGHT_DP

        contentContainer?.getWindowVisibleDisplayFrame(contentAreaOfWindowBounds)
        val usableHeightNow = contentAreaOfWindowBounds.bottom
        
        //check the dp of the view area that is still visible, if the difference between the current and the previous might be a keyboard.

        if (heightDiff != heightDiffPrevious) {

            heightDiffPrevious = heightDiff

            val nsv = mActivity?.findViewById<View>(R.id.nsv_main_child)
            if (isVisible) {
                // Padding keeps the bottom of nsv_main_child reachable above the keyboard. It is
                // set only while the keyboard is shown.
                nsv?.setPadding(0,0,0, heightDiff)
            } else {
                nsv?.setPadding(0,0,0,0)
            }

            val et = mActivity?.findViewById<View>(R.id.edt_to_be_focused) as? EditText

            // Scrolls nsv_main only when edt_to_be_focused has focus, so other fields don't jump.
            if (isVisible && et?.hasFocus() == true) {
                ObjectAnimator.ofInt(mActivity?.findViewById<NestedScrollView>(R.id.nsv_main), "scrollY", usableHeightNow)
                    .start();
            }
        }

        // The first layout always reports the state. After that the callback fires only when
        // visibility flips.
        if(mCallback != null && (prevValue == null || isVisible != prevValue)) {


            prevValue = isVisible
            mCallback!!.onToggleSoftKeyboard(isVisible, heightDiff)
            if (usableHeightNow != usableHeightPrevious) {
                usableHeightPrevious = usableHeightNow;
            }
        }



    }


    /**
     * Remove the listener via its [ViewTreeObserver]
     */
    fun removeListener() {
        // Nulling the callback first stops reports even if a layout pass is still pending.
        mCallback = null
        mRootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    interface SoftKeyboardToggleListener {
        fun onToggleSoftKeyboard(isVisible: Boolean, heightDifference: Int)
    }

}
