package br.com.lorderen.zen.services

import com.google.firebase.auth.FirebaseAuth

/**
 * Holds the text, image and action URLs for a therapy banner, plus two TherapyInfoProfile entries
 * built from string lists.
 */
data class TherapyInfo(
    val bannerHighlight: String,
    val bannerTitle: String,
    val bannerButtonMoreText: String,
    val bannerDescription: String,
    val bannerButtonMoreAction: String,
    val bannerUrlAction: String,
    val profileTherapySchedule: TherapyInfoProfile,
    val profileTherapyDoubts: TherapyInfoProfile,
    val bannerImage: String,
) {

    /**
     * Reads a snake_case keyed map: a missing or non-String value becomes an empty string and a
     * missing or non-List profile value becomes an empty list, so construction never fails on
     * absent keys.
     */
    constructor(data: Map<String, Any?>) : this(
        data["banner_highlight"] as? String ?: "",
        data["banner_title"] as? String ?: "",
        data["banner_button_more_text"] as? String ?: "",
        data["banner_description"] as? String ?: "",
        formatUrl(data["banner_button_more_action"] as? String ?: ""),
        formatUrl((data["banner_url_action"] as? String ?: "")),
        TherapyInfoProfile(data["profile_therapy_schedule"] as? List<String> ?: emptyList()),
        TherapyInfoProfile(data["profile_therapy_doubts"] as? List<String> ?: emptyList()),
        data["banner_image"] as? String ?: "",
    )

    companion object {
        // Fills the {email} and {uid} placeholders with the signed-in user's data
        private fun formatUrl(url: String): String {
            // With no signed-in user, the {email} placeholder is replaced with an empty string.
            val userEmail = FirebaseAuth.getInstance().currentUser?.email ?: ""
            val userId = UserManager.getInstance().getUid() ?: ""

            // replace swaps every occurrence, so "a?e={email}&u={uid}" with uid "x1" and no user
            // gives "a?e=&u=x1".
            return url.replace("{email}", userEmail)
                .replace("{uid}", userId)
        }
    }

}
