/*
 * Drives a PIN-based sign-in flow against Firebase callable functions, keeping every input and
 * result in OstonOiData's static fields. First, callOstonOiSubscriptionFunction runs with cpf_cnpj
 * set and stores the email choices. Once the caller sets selectedEmail, callOstonOiSendPinFunction
 * runs, and with pin set, callOstonOiValidatePinFunction stores the token, status flags and
 * expiry. Last, signIn passes that token to Firebase Auth. Each step reports through a String
 * callback that gets "success" or an error message, and formatText separately masks digits as a
 * CPF or CNPJ.
 */
package br.com.lorderen.zen.services

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.FirebaseFunctions

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class OstonOiManager private constructor() {

    var TAG = "TherapyInfoManager"

    var ostonOiData: OstonOiData? = null

    interface Callback {
        fun success()
        fun error(error: String)
    }

    companion object {
        /**
         * A single shared instance, created eagerly; the private constructor keeps it the only
         * one.
         */
        val instance: OstonOiManager = OstonOiManager()
    }

    fun formatText(text: String): String {
        val cleaned = text.replace(Regex("[^\\d]"), "")
        // Non-digits are dropped first, so more than eleven digits picks the CNPJ mask. Each
        // insert index counts the separators already added.
        val isCnpj = cleaned.length > 11
        return if (isCnpj) {
            val formatted = buildString {
                append(cleaned)
                // This branch has at least twelve digits, so the first three inserts always
                // happen. With 14 digits, 12345678000195 becomes 12.345.678/0001-95, which is 18
                // characters, and take(18) cuts any extra digits.
                if (cleaned.length > 2) insert(2, ".")
                if (cleaned.length > 5) insert(6, ".")
                if (cleaned.length > 8) insert(10, "/")
                if (cleaned.length > 12) insert(15, "-")
            }
            formatted.take(18)
        } else {
            val formatted = buildString {
                append(cleaned)
                // Partial input is masked only as far as it goes: 1234 becomes 123.4, and
                // 12345678901 becomes 123.456.789-01, which is 14 characters.
                if (cleaned.length > 3) insert(3, ".")
                if (cleaned.length > 6) insert(7, ".")
                if (cleaned.length > 9) insert(11, "-")
            }
            formatted.take(14)
        }
    }

    fun signIn(completion: (String) -> Unit) {
        // The token is set only by callOstonOiValidatePinFunction; without one, the method returns
        // without calling completion.
        val token = OstonOiData.resultToken ?: return
        val auth = FirebaseAuth.getInstance()
        auth.signInWithCustomToken(token).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // A failure here is ignored, so cancelOnUserUpdate and the success callback still
                // run.
                try {
                    UserManager.getInstance().checkAndSendOneSignalPlayerId()
                } catch (e: Exception) {
                }
                UserManager.getInstance().cancelOnUserUpdate()
                completion("success")
            } else {
                // On failure, completion gets the exception's message, or an empty string when
                // there is none.
                completion(task.exception?.localizedMessage ?: "")
            }
        }
    }

    // "cpf_cnpj"
    fun callOstonOiSubscriptionFunction(completion: (String) -> Unit) {
        val data = hashMapOf(
            "cpf_cnpj" to OstonOiData.cpf_cnpj
        )
        val functions = FirebaseFunctions.getInstance()
        functions.getHttpsCallable("ostonOiSubscription")
            .call(data)
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // If the call fails and the exception carries no message, completion is not
                    // called.
                    task.exception?.localizedMessage?.let { completion(it) }
                    return@addOnCompleteListener
                }
                // If the request is successful, try to get the data.
                task.result?.data?.let { result ->
                    val resultMap = result as? Map<String, Any>
                    // Get the "emails" value from the result.
                    (resultMap?.get("emails") as? List<*>)?.let { emailsArray ->
                        if (emailsArray.isEmpty()) return@addOnCompleteListener
                        // Non-string entries are dropped. Completion gets "success" only after a
                        // non-empty list is stored; a missing or empty list leads to no callback.
                        val emailsList = emailsArray.filterIsInstance<String>()
                        OstonOiData.emails = emailsList
                        completion("success")
                    }
                }
            }
    }

    fun callOstonOiSendPinFunction(completion: (String) -> Unit) {
        val data = mapOf(
            "email" to (OstonOiData.selectedEmail ?: "")
        )

        FirebaseFunctions.getInstance()
            .getHttpsCallable("ostonOiSendPin")
            .call(data)
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    task.exception?.localizedMessage?.let { completion(it) }
                    return@addOnCompleteListener
                }

                // Completion runs only when the function returns true; false or a non-Boolean
                // value leaves it uncalled.
                val result = task.result?.data as? Boolean
                result?.let { success ->
                    if (success) {
                        completion("success")
                    }
                }
            }
    }

    fun callOstonOiValidatePinFunction(completion: (String) -> Unit) {
        val data = hashMapOf(
            "pin" to (OstonOiData.pin ?: ""),
            "email" to OstonOiData.selectedEmail,
            "cpf_cnpj" to OstonOiData.cpf_cnpj
        )
        FirebaseFunctions.getInstance()
            .getHttpsCallable("ostonOiValidatePin")
            .call(data)
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    task.exception?.localizedMessage?.let { completion(it) }
                    return@addOnCompleteListener
                }

                // HttpsCallableResult.getData() returns an Object.
                task.result?.data?.let { resData ->
                    @Suppress("UNCHECKED_CAST")
                    val resultMap = resData as? HashMap<String, Any>
                    // Each field is stored only when present with the expected type, so a missing
                    // token or flag keeps the value from an earlier run unless OstonOiData.reset
                    // was called.
                    resultMap?.let { map ->
                        // Process the "token" value.
                        (map["token"] as? String)?.let { token ->
                            OstonOiData.resultToken = token
                        }

                        // Process the "expired" value.
                        (map["expired"] as? Boolean)?.let { expired ->
                            OstonOiData.resultExpired = expired
                        }

                        // Process the "cancelled" value.
                        (map["cancelled"] as? Boolean)?.let { cancelled ->
                            OstonOiData.resultCancelled = cancelled
                        }

                        // Process the "expiration_date" value.
                        (map["expiration_date"] as? String)?.let { expirationString ->
                            val inputFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
                            // The input is read as UTC, but the output formatter has no zone set,
                            // so the date is shown as day/month/year in the device's default zone
                            // and can differ from the UTC day.
                            inputFormatter.timeZone = TimeZone.getTimeZone("UTC")
                            try {
                                val date = inputFormatter.parse(expirationString.toString())
                                val outputFormatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                                OstonOiData.resultExpirationDate = outputFormatter.format(date)
                            } catch (e: Exception) {
                                // An unparsable date and a missing one both store an empty string,
                                // so no earlier expiry is left behind.
                                OstonOiData.resultExpirationDate = ""
                            }
                        } ?: run {
                            OstonOiData.resultExpirationDate = ""
                        }

                        // Success is reported once the map is processed, even if it held none of
                        // the expected keys.
                        completion("success")
                    }
                }
            }
    }

}
