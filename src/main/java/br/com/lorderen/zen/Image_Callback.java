/*
 * ImageCallback with an empty done, so subclasses override only if needed.
 */
package br.com.lorderen.zen;

import android.graphics.Bitmap;
import android.view.View;

abstract class Image_Callback implements ImageCallback {
    @Override
    public void done(String path, View view, Bitmap bitmap) {

    }
}
