/*
 * Draws filled circles along the view's longer side, each as wide as the short side.
 */
package br.com.lorderen.zen.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A dashed divider of round dots along the view's longer side (the timeline connector of the
 * invite screen), drawn in one colour that setColor changes.
 */
class RoundedDashedDividerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.LTGRAY
        style = Paint.Style.FILL
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A square view is treated as vertical.
        val vertical = height >= width
        val thickness = (if (vertical) width else height).toFloat()
        val length = (if (vertical) height else width).toFloat()
        // Nothing is drawn before layout gives the view a size.
        if (thickness <= 0f || length <= 0f) return
        val radius = thickness / 2f
        // Centres two diameters apart leave a gap of one diameter; e.g. a 4 px wide, 20 px tall
        // view gets circles of radius 2 at y = 2, 10 and 18.
        val step = thickness * 2f
        var position = radius
        // Stops before a circle that would pass the end.
        while (position + radius <= length) {
            if (vertical) canvas.drawCircle(radius, position, radius, paint)
            else canvas.drawCircle(position, radius, radius, paint)
            position += step
        }
    }
}
