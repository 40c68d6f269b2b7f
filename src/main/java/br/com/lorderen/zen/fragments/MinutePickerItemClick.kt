/*
 * Click handler for the minute list. It records the clicked minute and turns the save button on
 * only when the full time string differs from the original. It scrolls the clicked row into place
 * unless it was already the last clicked one.
 */
package br.com.lorderen.zen.Fragments

import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import br.com.lorderen.zen.Widgets.slider.SliderAdapter

internal class MinutePickerItemClick(private val fragment: TimePickerFragment) : SliderAdapter.Callback {


    override fun onItemClicked(view: View) {
        // The layout position indexes minuteData, so the adapter's items and minuteData must stay
        // in step.
        val itemPos = fragment.rvMinutePicker!!.getChildLayoutPosition(view)
        val previousMinute = Integer.parseInt(fragment.tagMinuteSelected!!)
        val clickedMinute = Integer.parseInt(fragment.minuteData[itemPos])

        fragment.tagMinuteSelected = fragment.minuteData[itemPos]


        // The time is compared as formatted text, so "7:05 pm" must equal the original hour,
        // minute and period strings exactly to keep save off.
        if ("${fragment.tagHourSelected}:${fragment.tagMinuteSelected} ${fragment.tagPeriodSelected}" != "${fragment.originalHour}:${fragment.originalMinute} ${fragment.originalPeriod}") {
            fragment.btnSaveEnabled = true
        } else {
            fragment.btnSaveEnabled = false
        }

        // minuteClickerControl holds the last clicked position, which stops a repeat click on the
        // same row from scrolling again.
        if (fragment.minuteClickerControl != itemPos) {
            fragment.minuteClickerControl = itemPos
            // The target is set one or two rows above the clicked row, so after snapping to the
            // top the clicked minute lands lower in view. For example, position 30 with six or
            // more rows scrolls to 28.
            val next = itemPos - (if (fragment.rvMinutePicker!!.childCount > 5) 2 else 1)

            val scroller: RecyclerView.SmoothScroller =
                    object : LinearSmoothScroller(fragment.mContext) {
                        override fun getVerticalSnapPreference(): Int {
                            return SNAP_TO_START
                        }
                    }
            scroller.targetPosition = next
            // Removing the listener before adding it again leaves exactly one copy of it attached.
            fragment.rvMinutePicker!!.removeOnScrollListener(fragment.minuteScrollListener!!)
            fragment.rvMinutePicker!!.addOnScrollListener(fragment.minuteScrollListener!!)
            fragment.slmMinutePicker!!.startSmoothScroll(scroller)
        }

    }


}
