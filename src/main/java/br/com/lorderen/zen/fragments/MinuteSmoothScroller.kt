/*
 * Smooth scrolling that stops with the target item aligned to the list's top edge.
 */
package br.com.lorderen.zen.fragments

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

class MinuteSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
