/*
 * Single-method callback interface taking no arguments and returning nothing.
 */
package br.com.lorderen.zen;

interface ImageFailCallback {
    void done();
}
