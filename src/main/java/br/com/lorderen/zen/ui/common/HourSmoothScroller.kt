/*
 * Smooth scroller that ends a vertical scroll with the target item's top at the list's top.
 */
package br.com.lorderen.zen.ui.common

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class HourSmoothScroller(
    context: Context,
) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
