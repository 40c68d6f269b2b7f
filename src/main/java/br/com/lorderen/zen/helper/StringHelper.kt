/*
 * Checks text against Android's built-in email pattern, matching the whole string.
 */
package br.com.lorderen.zen.helper

import android.util.Patterns

object StringHelper {

    @JvmStatic
    fun validateEmailFormat(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
