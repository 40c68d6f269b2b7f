/*
 * Loads the list of login partners from a Firebase callable function, sorts it by name and keeps
 * it in this view model. The other methods then answer questions about the chosen partner's login
 * form and sign in against that stored list. callCampsoftListIspsFunction must have succeeded
 * first, because every other method reads listPartners with a non-null assertion or cast.
 * callCampsoftAuthFunction sends the partner's id, first product and trimmed credentials to a
 * second function, signs in to Firebase with the returned token and restarts at LauncherActivity.
 */
package br.com.lorderen.zen.services

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import br.com.lorderen.zen.manager.SyncPolicyManager
import br.com.lorderen.zen.ui.launcher.LauncherActivity
import br.com.lorderen.zen.activities.PartnerLoginActivity
import br.com.lorderen.zen.utils.Nav

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.functions.FirebaseFunctions

class PartnerLoginManager(application: Application): AndroidViewModel(application) {

    /**
     * Null until a list call succeeds; each success replaces it with a fresh list of partner maps
     * sorted by name.
     */
    private var listPartners: ArrayList<Any>? = null

    /**
     * error receives an empty message except when the auth function returns an "error" field.
     */
    interface Callback{
        fun success(list: ArrayList<Any>)
        fun error(error: String)
    }

    fun callCampsoftListIspsFunction(callback: Callback){

        val functions = FirebaseFunctions.getInstance()
            .getHttpsCallable("campsoft_list_isp")

        functions.call().addOnSuccessListener {

            if (it.data != null){
                val result = it.data as HashMap<String, Any>?

                if (result != null && result["success"] != null && result["success"].toString() == "true"){

                    if (result["data"] != null){

                        // String ordering is case-sensitive, so "Zeta" sorts before "alpha".
                        val temp = (result["data"] as ArrayList<HashMap<String, Any>>).sortedBy{ it["name"].toString() }

                        listPartners = arrayListOf()

                        for (item in temp){
                            listPartners!!.add(item)
                        }

                        // The caller receives the same list instance this class keeps.
                        callback.success(listPartners!!)

                    }else{
                        callback.error("")
                    }

                }else{
                    callback.error("")
                }

            }else{
                callback.error("")
            }

        }.addOnFailureListener {
            // The failure is recorded in Crashlytics before the caller hears of it.
            FirebaseCrashlytics.getInstance().recordException(Exception("campsoft_list_isp - error: $it"))
            callback.error("")
        }

    }

    fun callCampsoftAuthFunction(name: String, input1Text: String, input2Text: String, activity: PartnerLoginActivity, callback: Callback){

        // Matches the exact name; first() throws when no partner matches, and with duplicate names
        // the earliest in sorted order wins.
        val partner = listPartners!!.filter { (it as HashMap<*, *>)["name"].toString() == name }.first() as HashMap<*, *>

        val args = HashMap<String, Any?>()
        // The response must carry isp_id as an Int for this cast to succeed.
        args["isp_id"] = partner["isp_id"] as Int

        // Only the first product is sent; an empty products list makes first() throw.
        val product1 = (partner["products"] as ArrayList<*>).first() as HashMap<*, *>

        args["product"] = product1["id"] as String
        // Surrounding spaces are dropped from both inputs, so " joe " is sent as "joe".
        args["username"] = input1Text.trim()
        args["password"] = input2Text.trim()

        val functions = FirebaseFunctions.getInstance()
            .getHttpsCallable("campsoft_auth")

        functions.call(args).addOnSuccessListener { campsoftAuth ->

            if (campsoftAuth.data != null){

                val result = campsoftAuth.data as HashMap<String, Any>?

                if (result != null && result["success"] != null){

                    // Comparing via toString accepts both a Boolean true and the string "true".
                    if (result["success"].toString() == "true"){

                        if (result["token"] != null){

                            val customToken = result["token"].toString()

                            FirebaseAuth
                                .getInstance()
                                .signInWithCustomToken(customToken)
                                .addOnCompleteListener {

                                    if (it.isSuccessful){

                                        try {
                                            // Any exception here is swallowed so that the sign-in
                                            // flow still continues.
                                            UserManager.getInstance().checkAndSendOneSignalPlayerId()
                                        } catch (e: Exception){}

                                        // A successful sign-in restarts through LauncherActivity and
                                        // never calls callback.success. Only failures reach the
                                        // callback.
                                        UserManager.getInstance().cancelOnUserUpdate()
                                        // Clears the stored "user" sync date before the restart.
                                        SyncPolicyManager.getInstance(activity).clearSyncDate("user")
                                        Nav.restartActivity(activity, LauncherActivity::class.java)

                                    }else{
                                        FirebaseCrashlytics.getInstance().recordException(Exception("campsoft_auth: ${it.exception?.localizedMessage}"))
                                        callback.error("")
                                    }

                                }

                        }else{
                            callback.error("")
                        }

                    }else{

                        if (result["error"] != null){
                            // The server's error text is the only non-empty message this class
                            // passes to error.
                            callback.error(result["error"].toString())
                        }else{
                            callback.error("")
                        }

                    }

                }else{
                    callback.error("")
                }

            }else{
                callback.error("")
            }

        }.addOnFailureListener {
            FirebaseCrashlytics.getInstance().recordException(Exception("campsoft_auth - error: $it"))
            callback.error("")
        }
    }

    fun getPartnersList(): ArrayList<String> {
        val partnersList = arrayListOf<String>()

        // Casting a null listPartners here throws, and the names come out in the stored sorted
        // order.
        for (partner in listPartners as ArrayList<HashMap<String, Any>>){
            partnersList.add(partner["name"].toString())
        }

        return partnersList
    }

    fun getInput1Hint(name: String): String{
        val partner = listPartners!!.filter { (it as HashMap<*, *>)["name"].toString() == name }.first() as HashMap<*, *>
        val typeLogins = partner["type_logins"] as HashMap<*, *>
        val loginIdentifiers = typeLogins["identifiers"] as ArrayList<*>
        // Only the first identifier group is read, and its name is used as the hint.
        val groupIdentifiers = loginIdentifiers.first() as HashMap<*, *>

        return groupIdentifiers["name"].toString()
    }

    fun hasPassword(name: String): Boolean{
        val partner = listPartners!!.filter { (it as HashMap<*, *>)["name"].toString() == name }.first() as HashMap<*, *>
        val typeLogins = partner["type_logins"] as HashMap<*, *>
        // type_logins must hold "password" as a Boolean, or the cast throws.
        return typeLogins["password"] as Boolean
    }

    fun isEmailInput(name: String): Boolean {
        val partner = listPartners!!.filter { (it as HashMap<*, *>)["name"].toString() == name }.first() as HashMap<*, *>
        val typeLogins = partner["type_logins"] as HashMap<*, *>
        val loginIdentifiers = typeLogins["identifiers"] as ArrayList<*>
        val groupIdentifiers = loginIdentifiers.first() as HashMap<*, *>

        // Returns true only when the first identifier has id 1 and a name containing "mail" in any
        // case. For example, id 1 with "E-Mail" gives true, while id 2 with "Email" gives false.
        return (groupIdentifiers["id"] as Int == 1 && (groupIdentifiers["name"] as String).contains("mail", true))
    }
}
