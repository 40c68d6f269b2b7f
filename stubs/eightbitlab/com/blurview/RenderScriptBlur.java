/*
 * Stand-in for BlurView (eightbitlab.com.blurview.RenderScriptBlur): the library blurs with
 * RenderScript; this one blurs in plain Java with a horizontal and a vertical box pass, the radius
 * capped at 25 as RenderScript's blur is.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;

public class RenderScriptBlur implements BlurAlgorithm {
    public RenderScriptBlur(Context context) {
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), r = Math.max(1, Math.min(25, Math.round(blurRadius)));
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        px = boxPass(boxPass(px, h, w, w, 1, r), w, h, 1, w, r);
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each pixel with up to r neighbours each side along lines of n pixels (step apart; line starts stride apart). */
    private static int[] boxPass(int[] in, int lines, int n, int stride, int step, int r) {
        int[] out = new int[in.length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < n; i++) {
                int a = 0, red = 0, g = 0, b = 0, k = 0;
                for (int j = Math.max(0, i - r); j <= Math.min(n - 1, i + r); j++, k++) {
                    int p = in[l * stride + j * step];
                    a += p >>> 24; red += (p >> 16) & 255; g += (p >> 8) & 255; b += p & 255;
                }
                out[l * stride + i * step] = (a / k) << 24 | (red / k) << 16 | (g / k) << 8 | (b / k);
            }
        }
        return out;
    }
}
