/*
 * Supplies a RecyclerView with overscroll glow effects tinted white, creating a fresh EdgeEffect
 * for each requested edge.
 */
package br.com.lorderen.zen.fragments

import android.graphics.Color
import android.widget.EdgeEffect

import androidx.recyclerview.widget.RecyclerView

class HourEdgeEffectFactory : RecyclerView.EdgeEffectFactory() {
    override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
        return EdgeEffect(view.context).apply {
            this.color = Color.WHITE
        }
    }
}
