/*
 * Draws a row of 47 rounded bars. Bar heights come from the values given to setWaveData, and the
 * leading bars are painted as played according to setProgress. Both setters only store state and
 * invalidate, so onDraw recomputes the layout from the current size on each draw.
 */
package br.com.lorderen.zen.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class WaveProgressBar
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : View(context, attrs, defStyleAttr) {
        private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val waveInactivePaint = Paint(Paint.ANTI_ALIAS_FLAG)

        private val waves = mutableListOf<Double>()

        private val barCount = 47
        private var progress = 0 // number of bars drawn as played
        private val cornerRadius = 10f

        init {
            wavePaint.color = 0x33FFFFFF.toInt()
            waveInactivePaint.color = 0x33000000.toInt()
        }

        fun setWaveData(newWaves: List<Double>) {
            waves.clear()
            waves.addAll(newWaves)
            invalidate()
        }

        // value goes from 0 to 1000
        fun setProgress(value: Int) {
            // Maps 0–1000 onto 0–47 bars and truncates, so 500 gives 23.5 and therefore 23 bars.
            // Out-of-range values are clamped.
            progress = (barCount * (value / 1000.0)).toInt().coerceIn(0, barCount)
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            if (waves.isEmpty()) return

            // Each bar takes 2.5 spacings (a 1.5-spacing bar plus a 1-spacing gap), so 47 slots
            // span the width. A 940 px view gives 8 px gaps and 12 px bars.
            val spacing = width / (barCount * 2.5f)
            val barWidth = spacing * 1.5f
            val viewHeight = height.toFloat()

            for (i in 0 until barCount) {
                val x = i * (barWidth + spacing)
                // Bars beyond the end of the wave list get a height factor of 0.1.
                val value = (
                    waves.getOrNull(i)
                        ?: 0.1
                )
                // The value is a fraction of the view height, and the bar is centered vertically.
                // For example, 0.5 in a 100 px view gives a bar from 25 to 75.
                val barHeight = (value * viewHeight).toFloat()
                val top = (viewHeight - barHeight) / 2
                val bottom = top + barHeight

                val paint = if (i < progress) wavePaint else waveInactivePaint
                canvas.drawRoundRect(RectF(x, top, x + barWidth, bottom), cornerRadius, cornerRadius, paint)
            }
        }
    }
