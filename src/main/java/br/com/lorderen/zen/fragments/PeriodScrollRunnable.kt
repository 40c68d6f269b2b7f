/*
 * Runnable that smooth-scrolls the period picker to initialPeriodPositionToGo and stores the
 * manager's first visible row as periodPlayerControl.
 */
package br.com.lorderen.zen.Fragments

import br.com.lorderen.zen.Widgets.slider.SliderLayoutManager

class PeriodScrollRunnable(
    private val manager: SliderLayoutManager,
    private val fragment: TimePickerFragment
): Runnable {
    override fun run() {
        fragment.rvPeriodPicker.smoothScrollToPosition(fragment.initialPeriodPositionToGo)
        fragment.periodPlayerControl = manager.findFirstVisibleItemPosition()
    }
}
