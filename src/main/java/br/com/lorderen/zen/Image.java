/*
 * Loads images by URL through Glide, either into an ImageView (plain, circle-cropped,
 * center-cropped with rounded corners, or blurred) or into a bare bitmap with no view. The
 * callback variants report the URL, the view and the bitmap, with a null bitmap when the load
 * fails. The blurred variant wraps BlurBuilder in a Glide transformation whose cache key and
 * equality are fixed, so Glide treats every blurred load as using one and the same transformation.
 */
package br.com.lorderen.zen;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.lorderen.zen.services.MyApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Loads images from their URLs (Glide). The callbacks get the URL, the view (null for loadImage)
 * and the bitmap, or a null bitmap when the image cannot be loaded.
 */
public class Image {

    public static void getImage(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /** Shows the image in the view, then calls back with it. */
    public static void getImage(final String url, final ImageView imageView, final Image_Callback callback) {
        Glide.with(imageView).asBitmap().load(url).into(new BitmapImageViewTarget(imageView) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The super call puts the bitmap in the view before the callback runs, so the
                // callback sees the image already shown.
                super.onResourceReady(resource, transition);
                callback.done(url, imageView, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The super call lets the target show Glide's error drawable, which may be null,
                // before the callback gets a null bitmap.
                super.onLoadFailed(errorDrawable);
                callback.done(url, imageView, null);
            }
        });
    }

    /** Cut to a circle. */
    public static void getImageRounded(String url, ImageView imageView) {
        Glide.with(imageView).load(url).circleCrop().into(imageView);
    }

    /** Filling the view, with corners rounded by radius pixels. */
    public static void getImageRounded(String url, ImageView imageView, int radius) {
        // CenterCrop runs first, so the corners are rounded on the cropped bitmap that fills the
        // view.
        Glide.with(imageView).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }

    /** Blurred (BlurBuilder), as a backdrop. */
    public static void getImageBlur(String url, ImageView imageView) {
        Glide.with(imageView).load(url).transform(new Blur()).into(imageView);
    }

    /** Loads the image without showing it and calls back with the bitmap. */
    public static void loadImage(final String url, final Image_Callback callback) {
        // The application context ties the load to the app rather than to a screen, so leaving a
        // screen does not cancel it.
        Glide.with(MyApplication.Companion.getAppContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.done(url, null, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.done(url, null, null);
            }

            // No view holds the bitmap, so there is nothing to reset here.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * A parameterless Glide transformation: all instances blur in the same way and share one cache
     * identity.
     */
    private static class Blur extends BitmapTransformation {
        private static final String ID = "br.com.lorderen.zen.Image.Blur";

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The pool and the target size are ignored; the result is at 0.4 of the input size
            // (1000x500 gives 400x200), and the view scales it up.
            return BlurBuilder.blur(toTransform);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Only the constant ID goes into the disk cache key, because there are no settings
            // that could change the output.
            messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            // Every Blur equals every other, matching the single cache key and the hashCode below.
            return o instanceof Blur;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }
    }
}
