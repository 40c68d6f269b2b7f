/*
 * Supplies the list's overscroll glow: every edge, whatever its direction, gets a new platform
 * EdgeEffect tinted white.
 */
package br.com.lorderen.zen.ui.common

import android.graphics.Color
import android.widget.EdgeEffect
import androidx.recyclerview.widget.RecyclerView

class MinuteEdgeEffectFactory : RecyclerView.EdgeEffectFactory() {
    override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
        return EdgeEffect(view.context).apply {
            color = Color.WHITE
        }
    }
}
