/*
 * Scroll listener for the hour list. On any movement it plays the hour sound player, either while
 * the list is idle or when the first visible row changes and the player is silent. When the list
 * reaches either end, it grows hourData with fragment.list and tells the SliderAdapter to add the
 * same items on the next frame. It shares isHourClicked, hourPlayerControl, hourData and
 * mHourPlayer with the click handler and the fragment.
 */
package br.com.lorderen.zen.Fragments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.lorderen.zen.Widgets.slider.SliderAdapter

internal class HourScrollListener(private val fragment: TimePickerFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        if (dx != 0 || dy != 0) {
            // scrollState 0 is SCROLL_STATE_IDLE, so movement reported while idle marks the hour
            // as clicked and starts the player if it is not already playing.
            if (recyclerView.scrollState == 0) {
                fragment.isHourClicked = true
                if (!fragment.mHourPlayer!!.isPlaying) fragment.mHourPlayer!!.start()


            }
            // The first call only stores the first visible position. Later calls, unless a click
            // was flagged, replay the sound once that position changes and the player is silent.
            if (fragment.hourPlayerControl != null) {
                if (!fragment.isHourClicked) {
                    if (fragment.hourPlayerControl!!.toInt() != (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!)
                        if (!fragment.mHourPlayer!!.isPlaying) {
                            fragment.hourPlayerControl = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
                            if (!fragment.mHourPlayer!!.isPlaying) fragment.mHourPlayer!!.start()
                        }
                }
            } else {
                fragment.hourPlayerControl = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
            }


        }
        val y = dy

        if (y > 0) { // CHECK FOR END OF LIST

            val visibleItemCount = recyclerView.childCount
            val totalItemCount = recyclerView.layoutManager!!.itemCount
            val firstVisibleItemPosition = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!

            // The condition holds once the last item is on screen. For example, 5 visible rows
            // starting at 19 out of 24 gives 24 >= 24.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {

                val newList: MutableList<String> = ArrayList<String>()


                newList.addAll(fragment.hourData)
                newList.addAll(0, fragment.list)


                fragment.hourData.clear()

                fragment.hourData.addAll(newList)



                val adapter = fragment.rvHourPicker!!.adapter as SliderAdapter
                // The adapter change is posted rather than made here, because RecyclerView rejects
                // adapter updates from inside a scroll callback.
                fragment.rvHourPicker!!.post { adapter.addItemsAtBottom(fragment.list) }


            }


        } else if (y <= 0) { // CHECK FOR START OF LIST

            // canScrollVertically(-1) is false only at the top. Because y <= 0 includes zero,
            // scroll events with no vertical movement also run this check.
            if (!fragment.rvHourPicker!!.canScrollVertically(-1)) {
                val newList: MutableList<String> = ArrayList<String>()

                newList.addAll(fragment.hourData)
                newList.addAll(0, fragment.list)


                fragment.hourData.clear()

                fragment.hourData.addAll(newList)

                val adapter = fragment.rvHourPicker!!.adapter as SliderAdapter
                fragment.rvHourPicker!!.post { adapter.addItemsAtTop(fragment.list) }


            }
        }
    }


}
