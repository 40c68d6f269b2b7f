/*
 * Callback receiving a loaded image's path, its target view, and bitmap.
 */
package br.com.lorderen.zen;

import android.graphics.Bitmap;
import android.view.View;

interface ImageCallback {
    void done(String path, View view, Bitmap bitmap);
}
