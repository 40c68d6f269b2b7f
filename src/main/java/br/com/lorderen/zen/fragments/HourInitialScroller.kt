/*
 * Runnable that smooth-scrolls the hour list to the fragment's stored start position, snapping the
 * target row to the top of the list.
 */
package br.com.lorderen.zen.Fragments

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import br.com.lorderen.zen.Widgets.slider.SliderLayoutManager

internal class HourInitialScroller(private val manager: SliderLayoutManager, private val fragment: TimePickerFragment) : Runnable {

    override fun run() {

        // A negative stored position wraps to the last hour. For example, -1 with 24 hours becomes
        // 23, and the fragment field itself is overwritten.
        if (fragment.initialHourPositionToGo < 0) fragment.initialHourPositionToGo = fragment.hourData.size - 1

        val scroller: RecyclerView.SmoothScroller =
                object : LinearSmoothScroller(fragment.mContext) {
                    override fun getVerticalSnapPreference(): Int {
                        return SNAP_TO_START
                    }
                }
        // With more than five rows on screen, it aims one row earlier, so the wanted hour sits on
        // the second row from the top (23 gives target 22).
        scroller.targetPosition = if (fragment.rvHourPicker!!.childCount > 5) fragment.initialHourPositionToGo - 1 else fragment.initialHourPositionToGo

        manager.startSmoothScroll(scroller)

    }


}
