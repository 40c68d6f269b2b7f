/*
 * Declares a single public int constant, _all, whose value is zero.
 */
package br.com.lorderen.zen;

public class BR {

    public static final int _all = 0x00000000;
}
