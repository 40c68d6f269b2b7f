package br.com.lorderen.zen.widgets

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation: scales the image to cover the target and crops it keeping the top edge,
 * centred horizontally (a centre crop anchored at the top).
 */
class TopCenter : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        if (toTransform.width == outWidth && toTransform.height == outHeight) return toTransform
        val scale = maxOf(outWidth.toFloat() / toTransform.width, outHeight.toFloat() / toTransform.height)
        val dx = (outWidth - toTransform.width * scale) / 2f
        return draw(pool, toTransform, outWidth, outHeight, scale, dx)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is TopCenter

    override fun hashCode(): Int = ID.hashCode()

    companion object {
        private const val ID = "br.com.lorderen.zen.widgets.TopCenter"

        /** Draws toTransform scaled by scale, shifted dx to the right, with its top at the top. */
        internal fun draw(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int, scale: Float, dx: Float): Bitmap {
            val result = pool.get(outWidth, outHeight, toTransform.config ?: Bitmap.Config.ARGB_8888)
            result.setHasAlpha(toTransform.hasAlpha())
            val matrix = Matrix()
            matrix.setScale(scale, scale)
            matrix.postTranslate(dx, 0f)
            Canvas(result).drawBitmap(toTransform, matrix, Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))
            return result
        }
    }
}
