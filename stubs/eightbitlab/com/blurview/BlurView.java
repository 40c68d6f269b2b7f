/*
 * Stand-in for BlurView (eightbitlab.com.blurview.BlurView): a FrameLayout that, once set up with a
 * root view, draws behind its children a blurred copy of what the root shows under it (the frame-clear
 * drawable first), drawn at 1/8 scale, blurred by the BlurAlgorithm and scaled back up. setupWith
 * returns the settings facade, with both the older (windowBackground/blurAlgorithm/blurRadius) and
 * the newer (set...) method names.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private static final int SCALE = 8;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private ViewGroup root;
    private Drawable frameClear;
    private BlurAlgorithm algorithm;
    private float radius = 16f;
    private boolean autoUpdate = true, fixedMatrix, snapshotting;
    private int[] offset;
    private Bitmap blurred;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BlurViewFacade setupWith(ViewGroup rootView) {
        root = rootView;
        blurred = null;
        offset = null;
        setWillNotDraw(false);
        // The root is drawn for the blur before each frame, not inside this view's own draw, where
        // drawing the root again would disturb the draw pass that is under way.
        getViewTreeObserver().addOnPreDrawListener(() -> {
            if (root == rootView && algorithm != null && getWidth() > 0 && getHeight() > 0 && (blurred == null || autoUpdate))
                blurred = algorithm.blur(snapshot(), radius);
            return true;
        });
        invalidate();
        return new BlurViewFacade();
    }

    @Override
    public void draw(Canvas canvas) {
        if (snapshotting) return; // met while drawing the root for the blur: leave itself out
        if (blurred != null) canvas.drawBitmap(blurred, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        super.draw(canvas);
    }

    /** The root's drawing under this view, at 1/SCALE size. */
    private Bitmap snapshot() {
        if (offset == null || !fixedMatrix) {
            int[] self = new int[2], r = new int[2];
            getLocationInWindow(self);
            root.getLocationInWindow(r);
            offset = new int[] {self[0] - r[0], self[1] - r[1]};
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth() / SCALE), Math.max(1, getHeight() / SCALE), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.scale(bitmap.getWidth() / (float) getWidth(), bitmap.getHeight() / (float) getHeight());
        c.translate(-offset[0], -offset[1]);
        if (frameClear != null) frameClear.draw(c);
        snapshotting = true;
        try {
            root.draw(c);
        } finally {
            snapshotting = false;
        }
        return bitmap;
    }

    /** Blur settings of this view; each setter returns the facade for chaining. */
    public class BlurViewFacade {
        public BlurViewFacade windowBackground(Drawable drawable) {
            return setFrameClearDrawable(drawable);
        }

        public BlurViewFacade blurAlgorithm(BlurAlgorithm blurAlgorithm) {
            return setBlurAlgorithm(blurAlgorithm);
        }

        public BlurViewFacade blurRadius(float blurRadius) {
            return setBlurRadius(blurRadius);
        }

        public BlurViewFacade setFrameClearDrawable(Drawable drawable) {
            frameClear = drawable;
            return changed();
        }

        public BlurViewFacade setBlurAlgorithm(BlurAlgorithm blurAlgorithm) {
            algorithm = blurAlgorithm;
            return changed();
        }

        public BlurViewFacade setBlurRadius(float blurRadius) {
            radius = blurRadius;
            return changed();
        }

        /** true: the blur is redrawn on every draw; false: the first one is kept. */
        public BlurViewFacade setBlurAutoUpdate(boolean enabled) {
            autoUpdate = enabled;
            return changed();
        }

        /** true: the view's place in the root is measured once and then kept. */
        public BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix) {
            fixedMatrix = hasFixedTransformationMatrix;
            return changed();
        }

        private BlurViewFacade changed() {
            blurred = null;
            invalidate();
            return this;
        }
    }
}
