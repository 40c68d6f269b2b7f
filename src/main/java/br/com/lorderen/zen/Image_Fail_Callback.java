/*
 * Abstract base that implements ImageFailCallback's done() as a no-op for subclasses.
 */
package br.com.lorderen.zen;

abstract class Image_Fail_Callback implements ImageFailCallback {

    @Override
    public void done() {
    }
}
