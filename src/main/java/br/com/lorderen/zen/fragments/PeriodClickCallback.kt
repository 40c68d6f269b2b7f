/*
 * Click handler for the period picker rows. It enables the save button if the period, hour or
 * minute differs from its original value, and it stores the first visible row as
 * periodPlayerControl. On the next frame it scrolls the clicked row toward the top and toggles the
 * period player.
 */
package br.com.lorderen.zen.Fragments

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager

import br.com.lorderen.zen.R
import br.com.lorderen.zen.Widgets.slider.SliderAdapter
import br.com.lorderen.zen.Widgets.slider.SliderLayoutManager

class PeriodClickCallback(
    private val fragment: TimePickerFragment
    ) : SliderAdapter.Callback {
    override fun onItemClicked(view: View) {
        // This is read before the post, so the adjustment below starts from the clicked row's
        // layout position.
        var clickedPositionToGo = fragment.rvPeriodPicker.getChildLayoutPosition(view)

        // If the period is unchanged, save is enabled only when the hour or minute differs.
        if(fragment.tagPeriodSelected != fragment.originalPeriod)
            fragment.setBtnSaveEnabled(true)
        else
            fragment.rootView.findViewById<Button>(R.id.btn_save_timepicker).isEnabled = !((fragment.tagHourSelected == fragment.originalHour) &&
                    (fragment.tagMinuteSelected == fragment.originalMinute))

        fragment.periodPlayerControl =
            (fragment.rvPeriodPicker.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()!!
        val adapter = fragment.rvPeriodPicker.adapter as SliderAdapter
        fragment.rvPeriodPicker.post {
            // For example, a click on position 7 with 6 children showing scrolls position 5 to the
            // top, which leaves the clicked row two rows down.
            clickedPositionToGo -= if (fragment.rvPeriodPicker.childCount <= 5) 1 else 2
            (fragment.rvPeriodPicker.layoutManager as SliderLayoutManager).scrollToPositionWithOffset(clickedPositionToGo, 0)
            // If the player is idle it starts. Otherwise it is paused and rewound to 0.
            if (!fragment.mPeriodPlayer!!.isPlaying) {
                fragment.mPeriodPlayer?.start()
            } else {
                fragment.mPeriodPlayer?.pause()
                fragment.mPeriodPlayer?.seekTo(0)
            }
        }
    }
}
