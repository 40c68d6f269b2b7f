/*
 * Click handler for the hour list. It records the clicked hour and, in 24-hour mode, derives the
 * period from it. It then turns the save button on only when the time differs from the original.
 * The clicked row is scrolled into place unless it was already the last clicked one.
 */
package br.com.lorderen.zen.Fragments

import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import br.com.lorderen.zen.Widgets.slider.SliderAdapter

internal class HourPickerItemClick(private val fragment: TimePickerFragment) : SliderAdapter.Callback {


    override fun onItemClicked(view: View) {

        // The layout position indexes hourData, so the adapter's items and hourData must stay in
        // step.
        val itemPos = fragment.rvHourPicker!!.getChildLayoutPosition(view)
        val previousHour = Integer.parseInt(fragment.tagHourSelected!!)
        val clickedHour = Integer.parseInt(fragment.hourData[itemPos])

        fragment.tagHourSelected = fragment.hourData[itemPos]


        if (fragment.timeFormat == 24) {
            val hour = Integer.parseInt(fragment.tagHourSelected!!)
            // Hours above 11 count as pm: "13" gives "pm" and "11" gives "am".
            fragment.tagPeriodSelected = if (hour > 11) {
                "pm"
            } else {
                val currentHour = Integer.parseInt(fragment.tagHourSelected!!)
                "am"
            }
        }

        // The comparison is of formatted strings, so "7:30 am" matches only when all three parts
        // match their originals as text.
        if ("${fragment.tagHourSelected}:${fragment.tagMinuteSelected} ${fragment.tagPeriodSelected}" != "${fragment.originalHour}:${fragment.originalMinute} ${fragment.originalPeriod}") {
            fragment.btnSaveEnabled = true
        } else {
            fragment.btnSaveEnabled = false
        }

        // hourClickerControl remembers the last clicked position, so a second click on the same
        // row does not scroll again.
        if (fragment.hourClickerControl != itemPos) {
            fragment.hourClickerControl = itemPos
            // Snapping next to the top leaves the clicked row two rows down when more than five
            // rows show, otherwise one row down. For example, position 10 scrolls to 8.
            val next = itemPos - (if (fragment.rvHourPicker!!.childCount > 5) 2 else 1)

            val scroller: RecyclerView.SmoothScroller =
                    object : LinearSmoothScroller(fragment.mContext) {
                        override fun getVerticalSnapPreference(): Int {
                            return SNAP_TO_START
                        }
                    }
            scroller.targetPosition = next
            // Removing the listener before adding it keeps it attached once, since RecyclerView
            // accepts duplicate listeners.
            fragment.rvHourPicker!!.removeOnScrollListener(fragment.hourScrollListener!!)
            fragment.rvHourPicker!!.addOnScrollListener(fragment.hourScrollListener!!)
            fragment.slmHourPicker!!.startSmoothScroll(scroller)
        }



    }


}
