/*
 * Draws the image into an offscreen layer, then stamps a cached oval alpha mask over it, so only
 * the part inside the oval filling the view stays.
 */
package br.com.lorderen.zen.widgets.shapeimageview.mask

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView masked by an oval shape drawable: the image is drawn, then kept only where the mask
 * is opaque (PorterDuff DST_IN).
 */
class PorterShapeImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val shape: Drawable = ShapeDrawable(OvalShape())
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }
    private var mask: Bitmap? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Drops the cached mask so the next draw builds one at the new size.
        mask = null
    }

    override fun onDraw(canvas: Canvas) {
        if (width <= 0 || height <= 0) return
        // The layer isolates the image so DST_IN trims only it, not what the parent already drew
        // below.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.onDraw(canvas)
        // DST_IN keeps image pixels scaled by the mask's alpha: opaque inside the oval,
        // transparent outside.
        canvas.drawBitmap(mask ?: createMask().also { mask = it }, 0f, 0f, maskPaint)
        canvas.restoreToCount(layer)
    }

    private fun createMask(): Bitmap {
        // ALPHA_8 stores only the alpha channel, which is all DST_IN reads.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
        shape.setBounds(0, 0, width, height)
        shape.draw(Canvas(bitmap))
        return bitmap
    }
}
