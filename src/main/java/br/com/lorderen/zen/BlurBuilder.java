package br.com.lorderen.zen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Blurred pictures for backdrops: a capture of a view (what a player or popup shows behind
 * itself) or a loaded image, scaled down and box-blurred three times (close to a Gaussian blur).
 */
public class BlurBuilder {

    private static final float SCALE = 0.4f;
    private static final int RADIUS = 8;

    /** The view as it is drawn now, blurred; null while it has no size. */
    public static Bitmap blur(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) return null;
        Bitmap capture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(capture));
        return blur(capture);
    }

    /** A blurred copy of the image, at SCALE of its size. */
    public static Bitmap blur(Bitmap image) {
        int width = Math.max(1, Math.round(image.getWidth() * SCALE));
        int height = Math.max(1, Math.round(image.getHeight() * SCALE));
        Bitmap small = Bitmap.createScaledBitmap(image, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] tmp = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, width, height, true);
            boxBlur(tmp, pixels, width, height, false);
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /** Averages each pixel with its RADIUS neighbours on each side along rows or columns. */
    private static void boxBlur(int[] in, int[] out, int width, int height, boolean rows) {
        int lines = rows ? height : width;
        int length = rows ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int c = in[rows ? line * width + k : k * width + line];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[rows ? line * width + i : i * width + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
