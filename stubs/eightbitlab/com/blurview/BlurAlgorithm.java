/* Stand-in for BlurView (eightbitlab.com.blurview.BlurAlgorithm): blurs a bitmap. */
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public interface BlurAlgorithm {
    /** Blurs bitmap (mutable) with the radius in its pixels and returns the blurred bitmap. */
    Bitmap blur(Bitmap bitmap, float blurRadius);
}
