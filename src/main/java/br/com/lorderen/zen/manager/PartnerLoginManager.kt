/*
 * Signs a user in through partner services and then restarts the app at the launcher screen. The
 * PlayHub path posts a code and state to a login endpoint on a background thread, reads a custom
 * token from the JSON reply and signs in to Firebase on the UI thread. The Campsoft path first
 * loads a partner list from the campsoft_list_isp callable and keeps it in listPartners.
 * callCampsoftAuthFunction and the lookup helpers all read that list, so a load must succeed
 * before any of them runs, or their !! throws. Failures reach callers only through the callbacks'
 * error methods.
 */
package br.com.lorderen.zen.manager

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import br.com.lorderen.zen.data.session.UserSession
import br.com.lorderen.zen.ui.launcher.LauncherActivity
import br.com.lorderen.zen.ui.profile.PartnerLoginActivity
import br.com.lorderen.zen.ui.profile.ZenWebViewActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.functions.FirebaseFunctions
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

class PartnerLoginManager (application: Application): AndroidViewModel(application) {

    /**
     * Holds the raw partner maps sorted by name. It is set only by a successful
     * callCampsoftListIspsFunction and is null until then.
     */
    private var listPartners: ArrayList<Any>? = null
    
    fun callPlayhubLoginFunction(code: String, state: String, activity: ZenWebViewActivity, callback: CallbackPlayhub) {
        // The blocking HTTP request runs on a plain thread, and every callback is posted back
        // through activity.runOnUiThread.
        Thread {
            try {
                val url = URL(APIEnvironmentManager.getInstance().playHubLoginFunction())
                val postData = "code=$code&state=$state".toByteArray()
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                conn.doOutput = true
                conn.outputStream.use { it.write(postData) }

                // Any status other than 200, including redirects, counts as failure, and the body
                // is not read.
                if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                    activity.runOnUiThread { callback.error() }
                    return@Thread
                }
                val response = conn.inputStream.bufferedReader().use { it.readText() }
                // getString throws if "token" is missing, and the catch below turns that into
                // callback.error.
                val customToken = JSONObject(response).getString("token")

                activity.runOnUiThread {
                    // The stored session is cleared before sign-in starts, so it stays cleared
                    // even if the sign-in later fails.
                    UserSession.clear(getApplication())
                    FirebaseAuth.getInstance().signInWithCustomToken(customToken).addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            val mainIntent = Intent(activity, LauncherActivity::class.java)
                            // CLEAR_TASK together with NEW_TASK empties the task, so the launcher
                            // becomes the only screen and Back cannot return to the login flow.
                            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            activity.startActivity(mainIntent)
                        } else {
                            callback.error()
                        }
                    }
                }
            } catch (e: Exception) {
                // This catches URL, IO and JSON failures from this block only. Exceptions inside
                // the sign-in listener happen later and are not caught here.
                activity.runOnUiThread { callback.error() }
            }
        }.start()
    }

    fun callCampsoftListIspsFunction(callback: Callback) {
        FirebaseFunctions.getInstance().getHttpsCallable("campsoft_list_isp").call().addOnSuccessListener { result ->
            if (result.data == null) {
                callback.error("")
                return@addOnSuccessListener
            }
            // success is compared as text, so both a Boolean true and the string "true" pass.
            val response = result.data as HashMap<String, Any>
            if (response["success"] != null && response["success"].toString() == "true") {
                if (response["data"] != null) {
                    val list = response["data"] as ArrayList<HashMap<String, Any>>
                    listPartners = ArrayList()
                    // The sort is by text and case-sensitive. For example, "Beta" comes before
                    // "alpha", and a missing name sorts as "null".
                    for (item in list.sortedBy { it["name"].toString() }) listPartners!!.add(item)
                    callback.success(listPartners!!)
                } else callback.error("")
            } else callback.error("")
        }.addOnFailureListener { error ->
            FirebaseCrashlytics.getInstance().recordException(Exception("campsoft_list_isp - error: $error"))
            callback.error("")
        }
    }

    fun callCampsoftAuthFunction(name: String, input1Text: String, input2Text: String, activity: PartnerLoginActivity, callback: Callback) {
        // Picks the first partner whose name matches exactly, and first() throws if none matches.
        // Only the first entry in products supplies the product id.
        val isp = listPartners!!.filter { (it as HashMap<String, Any>)["name"].toString() == name }.first() as HashMap<String, Any>
        val partner = hashMapOf<String, Any>(
            "isp_id" to (isp["isp_id"] as Int),
            "product" to ((isp["products"] as ArrayList<HashMap<String, Any>>).first() as HashMap<String, Any>)["id"] as String,
            "username" to input1Text.trim(),
            "password" to input2Text.trim()
        )
        FirebaseFunctions.getInstance().getHttpsCallable("campsoft_auth").call(partner).addOnSuccessListener { result ->
            if (result.data == null) {
                callback.error("")
                return@addOnSuccessListener
            }
            val response = result.data as HashMap<String, Any>
            // The server's error text is passed on only when success is present but not true.
            // Every other failure passes an empty string.
            if (response["success"] != null) {
                if (response["success"].toString() == "true") {
                    if (response["token"] != null) {
                        val customToken = response["token"].toString()
                        UserSession.clear(getApplication())
                        FirebaseAuth.getInstance().signInWithCustomToken(customToken).addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                val mainIntent = Intent(activity, LauncherActivity::class.java)
                                mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                activity.startActivity(mainIntent)
                            } else {
                                // The sign-in failure is recorded in Crashlytics, while the caller
                                // still gets an empty message.
                                val error = "campsoft_auth: " + task.exception?.localizedMessage
                                FirebaseCrashlytics.getInstance().recordException(Exception(error))
                                callback.error("")
                            }
                        }
                    } else callback.error("")
                } else if (response["error"] != null) callback.error(response["error"].toString())
                else callback.error("")
            } else callback.error("")
        }.addOnFailureListener { error ->
            FirebaseCrashlytics.getInstance().recordException(Exception("campsoft_auth - error: $error"))
            callback.error("")
        }
    }
    
    /**
     * Names keep the stored sorted order, so a position in this list matches the same position in
     * listPartners.
     */
    fun getPartnersList(): ArrayList<String> {
        val listNames: ArrayList<String> = ArrayList()
        for (item in listPartners!! as ArrayList<HashMap<String, Any>>) listNames.add(item["name"].toString())
        return listNames
    }

    /**
     * The hint is the name of the first identifier in the partner's type_logins.
     */
    fun getInput1Hint(name: String): String {
        val isp              = listPartners!!.filter { (it as HashMap<String, Any>)["name"].toString() == name }.first() as HashMap<String, Any>
        val typeLogins       = isp["type_logins"] as HashMap<String, Any>
        return ((typeLogins["identifiers"] as ArrayList<HashMap<String, Any>>).first())["name"].toString()
    }

    fun hasPassword(name: String): Boolean {
        val isp  = listPartners!!.filter { (it as HashMap<String, Any>)["name"].toString() == name }.first() as HashMap<String, Any>
        // A missing password flag makes the cast throw rather than return false.
        return (isp["type_logins"] as HashMap<String, Any>)["password"] as Boolean
    }

    fun isEmailInput(name: String): Boolean {
        val isp         = listPartners!!.filter { (it as HashMap<String, Any>)["name"].toString() == name }.first() as HashMap<String, Any>
        val typeLogins  = isp["type_logins"] as HashMap<String, Any>
        val identifiers = typeLogins["identifiers"] as ArrayList<HashMap<String, Any>>
        // True only when the first identifier has id 1 and a name containing "mail" in any case.
        // For example, id 1 with "E-Mail" gives true, and id 2 with "E-Mail" gives false.
        return identifiers.first()["id"] as Int == 1 &&
                (identifiers.first()["name"] as String).contains("mail", ignoreCase = true)
    }

    /**
     * success receives the stored sorted list. error gets an empty string unless campsoft_auth
     * supplied an error text.
     */
    interface Callback {
        fun success(listPartners: ArrayList<Any>)
        fun error(error: String)
    }

    /**
     * Only failures are reported, with no message. On success the launcher is opened instead.
     */
    interface CallbackPlayhub {
        fun error()
    }
}
