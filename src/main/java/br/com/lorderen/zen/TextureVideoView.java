/*
 * Plays a video from MediaPlayer on this TextureView's surface and fits it with a transform
 * matrix. The player and the surface arrive in either order: setDataSource attaches the surface if
 * it already exists, and onSurfaceTextureAvailable attaches it if a player already exists. A
 * play() call made before preparation only sets a flag, which onPrepared reads to start the video.
 * The matrix is rebuilt whenever the video size, the view size, the surface size or the scale type
 * changes.
 */
package br.com.lorderen.zen;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a video (MediaPlayer) on a TextureView, scaled as its ScaleType says: CENTER_CROP fills
 * the view keeping the video's proportions and cuts what overflows on the longer side.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public enum ScaleType {
        CENTER_CROP
    }

    private static final String TAG = "TextureVideoView";

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private boolean looping = false;
    /**
     * prepared and playWhenPrepared belong to the current player and are reset whenever it is
     * released.
     */
    private boolean prepared = false;
    private boolean playWhenPrepared = false;
    private int videoWidth, videoHeight;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        updateTransform();
    }

    /** Prepares the video at uri; play() starts it (at once if it is ready, else when it is). */
    public void setDataSource(Context context, Uri uri) {
        // Releasing first frees any earlier player and clears its flags, so a new video never
        // starts out marked as prepared.
        release();
        mediaPlayer = new MediaPlayer();
        // Applies a setLooping call that was made before any player existed.
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // The player reports the video's size; until it does, both values stay zero and
                // updateTransform does nothing.
                videoWidth = width;
                videoHeight = height;
                updateTransform();
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (playWhenPrepared) mp.start();
            }
        });
        // With no surface yet, onSurfaceTextureAvailable attaches it later.
        if (surface != null) mediaPlayer.setSurface(surface);
        try {
            mediaPlayer.setDataSource(context, uri);
            // prepareAsync returns at once and onPrepared follows later; if an exception is thrown
            // here it is only logged, the player is never prepared, and play() then only sets the
            // flag.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.i(TAG, "Could not play " + uri + ": " + e);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) mediaPlayer.setLooping(looping);
    }

    public void play() {
        if (mediaPlayer == null) return;
        if (prepared) mediaPlayer.start();
        else playWhenPrepared = true;
    }

    /** Stops the video and lets its player go. */
    public void stop() {
        release();
    }

    private void release() {
        if (mediaPlayer != null) {
            // With the player set to null, play and setLooping do nothing until the next
            // setDataSource.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playWhenPrepared = false;
    }

    private void updateTransform() {
        float viewWidth = getWidth(), viewHeight = getHeight();
        // A zero size means the video size is not yet known or the view is not laid out yet; a
        // later size callback redoes the transform.
        if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0) return;
        Matrix matrix = new Matrix();
        if (scaleType == ScaleType.CENTER_CROP) {
            // The view stretches the video to its own size; this undoes the stretch and scales by
            // the larger of the two ratios, so the video covers the view.
            float scale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight);
            // Example: for a 1080x1920 view and a 1920x1080 video, scale = max(0.5625, 1.778) =
            // 1.778, so x = 3413/1080 = 3.16 and y = 1920/1920 = 1; the video fills the height and
            // is cut equally on both sides.
            matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight,
                    viewWidth / 2, viewHeight / 2);
        }
        setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTransform();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A player that already exists starts drawing into the new surface.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the surface is released, so it never renders into a
        // released surface.
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        if (surface != null) surface.release();
        surface = null;
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
