/*
 * Builds a profile menu entry from a string list, using the first element as the title and the
 * last element as the URL.
 */
package br.com.lorderen.zen.services

import com.google.firebase.auth.FirebaseAuth

data class TherapyInfoProfile(
    val titleItem: String,
    val urlItem: String
) {
    constructor(list: List<String>) : this(
        titleItem = list.firstOrNull() ?: "",
        urlItem = list.lastOrNull()?.let {
            it.replace("{email}", FirebaseAuth.getInstance().currentUser?.email ?: "")
                .replace("{uid}", UserManager.getInstance().uid ?: "")
        } ?: ""
    )
}
