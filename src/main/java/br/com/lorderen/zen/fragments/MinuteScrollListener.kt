/*
 * Scroll listener for the minute picker list that starts the fragment's minute player as the list
 * moves, and keeps the list endless. On each nonzero scroll it starts the player when the list is
 * idle, or when the first visible row differs from the row stored in minutePlayerControl. When the
 * list reaches either end, it adds one more copy of dummyList to both minuteData and the
 * SliderAdapter at that end.
 */
package br.com.lorderen.zen.Fragments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.lorderen.zen.Widgets.slider.SliderAdapter

class MinuteScrollListener(
    private val fragment: TimePickerFragment,
    private val dummyList: ArrayList<Any>): RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if ((dx != 0) || (dy != 0)) {

            // A scrollState of 0 means the list is idle. Setting isMinuteClicked then makes the
            // row-change check below skip, so playback is started only here.
            if (recyclerView.scrollState == 0) {
                fragment.isMinuteClicked = true
                if (!fragment.mMinutePlayer!!.isPlaying)
                    fragment.mMinutePlayer!!.start()
            }

            // While minutePlayerControl is null, a scroll only stores the current first visible
            // row and plays nothing.
            if (fragment.minutePlayerControl != null) {
                if (!fragment.isMinuteClicked) {
                    // If the stored row is 3 and the first visible row is now 4, the player starts
                    // and 4 is stored. While the player is playing, the stored row stays at 3.
                    if (fragment.minutePlayerControl!! != (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!) {
                        if (!fragment.mMinutePlayer!!.isPlaying) {
                            fragment.minutePlayerControl =
                                (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
                            if (!fragment.mMinutePlayer!!.isPlaying)
                                fragment.mMinutePlayer!!.start()
                        }
                    }
                }
            } else
                fragment.minutePlayerControl =
                    (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
        }

        // Extend the data when either end is reached so the picker keeps scrolling
        if (dy > 0) {

            val visibleItemCount = recyclerView.childCount
            val totalItemCount = recyclerView.layoutManager?.itemCount
            val pastVisibleItems =
                (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()

            // The bottom counts as reached once the children on screen plus the first visible
            // index cover the item count, e.g. 5 + 55 >= 60.
            if (visibleItemCount + pastVisibleItems!! >= totalItemCount!!) {
                val list = ArrayList<Any>()
                list.addAll(fragment.minuteData)
                list.addAll(dummyList)
                fragment.minuteData.clear()
                fragment.minuteData.addAll(list)
                val adapter = fragment.rvMinutePicker.adapter as SliderAdapter
                // The adapter insert is posted so that it runs after this scroll callback returns.
                // minuteData is already updated by then.
                fragment.rvMinutePicker.post {
                    adapter.addItemsAtBottom(dummyList)
                }
            }

        } else if (dy <= 0 && !fragment.rvMinutePicker.canScrollVertically(-1)){
            // The top is reached when the list cannot scroll up any further. The copy is then
            // inserted at index 0 of minuteData.
            val list = ArrayList<Any>()
            list.addAll(fragment.minuteData)
            list.addAll(0, dummyList)
            fragment.minuteData.clear()
            fragment.minuteData.addAll(list)
            val adapter = fragment.rvMinutePicker.adapter as SliderAdapter
            fragment.rvMinutePicker.post {
                adapter.addItemsAtTop(dummyList)
            }
        }
    }
}
