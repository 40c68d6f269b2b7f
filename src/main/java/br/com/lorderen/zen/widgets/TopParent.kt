package br.com.lorderen.zen.widgets

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation: scales the image to the parent's width and keeps its top, cropping what
 * falls below the target's height (a short image is scaled up to fill the height, left-aligned).
 */
class TopParent : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        if (toTransform.width == outWidth && toTransform.height == outHeight) return toTransform
        val scale = maxOf(outWidth.toFloat() / toTransform.width, outHeight.toFloat() / toTransform.height)
        return TopCenter.draw(pool, toTransform, outWidth, outHeight, scale, 0f)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is TopParent

    override fun hashCode(): Int = ID.hashCode()

    companion object {
        private const val ID = "br.com.lorderen.zen.widgets.TopParent"
    }
}
