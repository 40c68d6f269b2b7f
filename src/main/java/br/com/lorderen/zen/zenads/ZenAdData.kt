/*
 * Builds an ad record from a JSON object, reading each field through lenient accessors that fall
 * back to an empty string, false or zero when a key is absent. The target URL is personalised
 * while parsing: "{email}" becomes the signed-in user's URL-encoded email, or an empty string when
 * nobody is signed in, and "{uid}" becomes the uid from UserManager. Providers fall back to an
 * empty list when their array is missing, while promotional codes stay null, so callers can tell a
 * missing key from an empty array.
 */
package br.com.lorderen.zen.zenads

import br.com.lorderen.zen.services.UserManager
import com.google.firebase.auth.FirebaseAuth
import org.json.JSONObject
import java.net.URLEncoder

data class ZenAdData(
    val endDate: String,
    val bannerId: String,
    val targetURL: String,
    val isActive: Boolean,
    val descriptionText: String,
    val language: String,
    val priority: Int,
    val title: String,
    val providers: List<String>,
    val slotId: String,
    val bannerText: String,
    val bannerImage: String,
    val createdDate: String,
    val updatedDate: String,
    val appId: String,
    val promotionalCodes: List<String>?,
    val bannerIcon: String,
    val startDate: String
) {
    companion object {

        // Funções de extensão para JSONObject
        fun JSONObject.getStringSafe(key: String): String {
            // The fallback covers only a missing key; a present key is always read through
            // getString.
            return if (has(key)) {
                getString(key) ?: ""
            } else {
                ""
            }
        }

        fun JSONObject.getBooleanSafe(key: String): Boolean {
            // Only a missing key yields false; a present value that is neither a boolean nor the
            // text "true" or "false" still throws JSONException.
            return if (has(key)) {
                getBoolean(key)
            } else {
                false
            }
        }

        fun JSONObject.getIntSafe(key: String): Int {
            // A missing key gives 0, so an ad without a priority sorts like one with priority 0; a
            // present non-numeric value throws JSONException.
            return if (has(key)) {
                getInt(key)
            } else {
                0
            }
        }

        // Função para converter JSONObject em ZenAdData
        fun fromJsonObject(jsonObject: JSONObject): ZenAdData {
            return ZenAdData(
                endDate = jsonObject.getStringSafe("end_date"),
                bannerId = jsonObject.getStringSafe("banner_id"),
                targetURL = jsonObject.getStringSafe("target_url")
                    .replace("{email}", URLEncoder.encode(FirebaseAuth.getInstance().currentUser?.email?:"", "UTF-8"))
                    .replace("{uid}", UserManager.getInstance().uid) ,
                isActive = jsonObject.getBooleanSafe("active"),
                descriptionText = jsonObject.getStringSafe("description"),
                language = jsonObject.getStringSafe("language"),
                priority = jsonObject.getIntSafe("priority"),
                title = jsonObject.getStringSafe("title"),
                providers = jsonObject.optJSONArray("provider")?.let {
                    (0 until it.length()).map { index -> it.optString(index, "") }
                } ?: emptyList(),
                slotId = jsonObject.getStringSafe("slot_id"),
                bannerText = jsonObject.getStringSafe("banner_text"),
                bannerImage = jsonObject.getStringSafe("banner_image"),
                createdDate = jsonObject.getStringSafe("created_date"),
                updatedDate = jsonObject.getStringSafe("updated_date"),
                appId = jsonObject.getStringSafe("app_id"),
                promotionalCodes = jsonObject.optJSONArray("promotional_code")?.let {
                    (0 until it.length()).map { index -> it.optString(index, "") }
                },
                bannerIcon = jsonObject.getStringSafe("banner_icon"),
                startDate = jsonObject.getStringSafe("start_date")
            )

        }
    }
}
