/*
 * Runnable that sets the minute list's start position and smooth-scrolls to it. It passes the
 * position and an offset to the SliderLayoutManager before scrolling, snapping the target to the
 * top.
 */
package br.com.lorderen.zen.Fragments

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import br.com.lorderen.zen.Widgets.slider.SliderLayoutManager

internal class MinuteInitialScroller(private val manager: SliderLayoutManager, private val fragment: TimePickerFragment, private val padding: Int) : Runnable {

    override fun run() {

        // The stored position is moved back one row, or two rows when more than five rows show,
        // and written back to the fragment, so running this twice shifts it twice.
        fragment.initialMinutePositionToGo = fragment.initialMinutePositionToGo - if (fragment.rvMinutePicker!!.childCount <= 5) 1 else 2
        // A result below zero wraps to the last minute. For example, 1 minus 2 gives -1, which
        // becomes 59 for 60 minutes.
        if (fragment.initialMinutePositionToGo < 0) fragment.initialMinutePositionToGo = fragment.minuteData.size - 1
        // The offset is fixed at 20 when more than five rows show. Otherwise it is the padding
        // given to the constructor.
        val poss = if (fragment.rvMinutePicker!!.childCount > 5) 20 else padding


        val scroller: RecyclerView.SmoothScroller =
                object : LinearSmoothScroller(fragment.mContext) {
                    override fun getVerticalSnapPreference(): Int {
                        return SNAP_TO_START
                    }
                }
        scroller.targetPosition = fragment.initialMinutePositionToGo
        manager.setTargetStartPos(fragment.initialMinutePositionToGo, poss)

        manager.startSmoothScroll(scroller)
    }


}
