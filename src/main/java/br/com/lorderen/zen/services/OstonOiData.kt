/*
 * Holds, as process-wide static fields, the inputs and results of the OstonOi sign-in flow run by
 * OstonOiManager: the document number, the email choices, the PIN, and the token, status flags and
 * expiry that validation returns.
 */
package br.com.lorderen.zen.services

class OstonOiData {

    companion object {
        var cpf_cnpj: String? = null
        var pin: String? = null
        var emails: List<String>? = null
        var selectedEmail: String? = null
        var resultToken: String? = null
        var resultExpirationDate: String? = null
        var resultExpired: Boolean = false
        var resultCancelled: Boolean = false

        // Function to reset data without reinitializing the class
        fun reset() {
            cpf_cnpj = null
            pin = null
            emails = null
            selectedEmail = null
            resultToken = null
            resultExpirationDate = null
            resultExpired = false
            resultCancelled = false
        }
    }
}
