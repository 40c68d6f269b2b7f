// Stand-in for the app's Cloud Functions (the server side of com.google.firebase:firebase-functions,
// see FirebaseFunctions.java): one small handler per callable name the app calls. Each answers from
// the request, the signed-in user (the callable's auth context) and the stand-in stores: Firestore,
// Realtime Database and Auth. Collections they read that the app itself never writes: FAQ,
// Subscriptions (uid, provider, providerName, product, expires_date "yyyy-MM-dd HH:mm:ss", ...),
// Therapy-Info/{language}, Content-Today, Surveys/{group_id}, InApp-Messages, Invites, Products,
// Promotion-Codes/{code}, Campsoft-ISPs, Oi-Customers/{cpf digits}, Carrier-Subscriptions/{phone digits}
// (provider, expires_date "yyyy-MM-dd HH:mm:ss"; none seeded). Nothing here grants a paid plan:
// a subscription exists only where a Subscriptions document says so (test code may write one).
// Carrier logins are a plain sign-in: a PIN is issued per phone (or e-mail) and logged, checked,
// and answered with a custom token that the Auth stand-in accepts. The carrier-billed logins
// (ostonValidateSubscription, ostonRegisterUserSubscription) refuse a phone without a
// Carrier-Subscriptions record; registering one gives its account that subscription in Subscriptions.
package com.google.firebase.functions

import android.util.Log
import com.google.firebase.FirebaseException
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.random.Random

private typealias Request = Map<String, Any?>

object CallableHandlers {
    /** The host of the app's links (its Deeplink handler opens links to it in the app). */
    private const val LINK_HOST = "meditation-app.example"
    private val db get() = FirebaseFirestore.getInstance()
    private val rtdb get() = FirebaseDatabase.getInstance().reference
    private val auth get() = FirebaseAuth.getInstance()
    private val pins = HashMap<String, String>()        // phone, msisdn or e-mail -> PIN last issued
    private val phones = HashMap<String, String>()      // phone -> uid of its account
    private val carrierTokens = HashMap<String, String>() // token from ostonLoginValidatePin -> phone
    private val ispLogins = HashMap<String, Pair<String, String>>() // "isp/username" -> (password, uid)

    /** For tests only: the PIN last issued to a phone number (as the app sent it), msisdn or e-mail; null if none. */
    @JvmStatic fun issuedPin(to: String): String? = synchronized(this) { pins[to] }

    private val handlers: Map<String, (Request) -> Any?> = mapOf(
        // subscriptions, answered from the Subscriptions collection only
        "listActiveSubs" to { d -> activeSubs(d["userId"]).map { mapOf("provider" to it["provider"], "expires_date" to it["expires_date"]) } },
        "currentSubscriptionStatus" to { _ ->
            val all = docs("Subscriptions", "uid", uid())
            val active = activeSubs(uid()).firstOrNull()
            mapOf("status" to if (active != null) "valid" else "invalid",
                "data" to (active ?: emptyMap()) + ("already_trial" to all.any { it["is_trial_period"] == true }))
        },
        "products" to { d -> docs("Products", "platform", d["platform"]).map { it["id"] } },
        "promotionGetCode" to { d ->
            val code = document("Promotion-Codes", d["code"])
            if (code == null || code["used_by"] != null) mapOf("status" to "invalid") else code + ("status" to "valid")
        },
        "promotionUseCode" to { d ->
            if (document("Promotion-Codes", d["code"]) == null) "error"
            else db.collection("Promotion-Codes").document("${d["code"]}").update("used_by", uid()).let { "success" }
        },
        "partnerActive" to { d -> rtdb.child("Users/${uid()}/partner").setValue(d["partner"]); mapOf("success" to true) },
        "validateEncryptedData" to { d ->
            val user = auth.getUserByEmail("${d["email"]}")
            if (document("Partners", d["partner"]) == null) mapOf("error" to "unknown partner ${d["partner"]}")
            else mapOf("email" to d["email"], "name" to d["name"], "registered" to (user?.let {
                mapOf("uid" to it.uid, "subscriptionStatus" to if (activeSubs(it.uid).isEmpty()) "invalid" else "valid")
            } ?: false))
        },
        // content
        "faq" to { d ->
            val items = docs("FAQ", "lang", d["lang"]).sortedBy { "${it["priority"]}".toIntOrNull() ?: 0 }
            mapOf("categories" to items.map { it["category"] }.distinct(), "items" to items)
        },
        "therapy" to { d -> docs("Content-Track", "lang", d["lang"]).filter { it["mood"] == d["mood"] }.randomOrNull()?.get("audio") },
        "therapyInfoV2" to { d -> mapOf("data" to document("Therapy-Info", d["language"])) },
        "todayV3" to { d ->
            val entries = docs("Content-Today", "lang", d["language"])
            val day = runCatching { ChronoUnit.DAYS.between(LocalDate.parse("${d["install_date"]}"), LocalDate.now()) }.getOrDefault(0L)
            if (entries.isEmpty()) emptyMap() else mapOf("today" to entries[Math.floorMod(day, entries.size.toLong()).toInt()])
        },
        "zenapp_survey" to { d ->
            val survey = document("Surveys", d["group_id"])
            when {
                survey == null -> mapOf("error" to "no survey ${d["group_id"]}")
                document("Survey-Responses", "${d["uid"]}-${d["group_id"]}") != null -> mapOf("error" to "already answered")
                else -> survey
            }
        },
        "zenapp_inapp_message" to { d ->
            val unread = docs("InApp-Messages", "uid", d["uid"]).filter { d["only_unread"] != true || it["read"] != true }
            mapOf("data" to unread.take((d["limit"] as? Number)?.toInt() ?: unread.size))
        },
        // invites and links
        "zenapp_dynamic_link_create" to { d -> mapOf("dynamicLink" to link((d["params"] as? Map<*, *>).orEmpty() + ("uid" to d["uid"]))) },
        "zenapp_invites_info" to { d ->
            val invites = docs("Invites", "inviter", d["uid"])
            mapOf("personal_invite_link" to link(mapOf("action" to "invite", "uid" to d["uid"])),
                "friends" to invites.associateBy { "${it["uid"]}" }, "data" to invites)
        },
        "zenapp_invite_manager" to { d ->
            val usage = (rtdb.child("Users/${d["uid"]}/usage").get().result.value as? Number)?.toInt() ?: 0
            mapOf("show_modal_invite" to (usage >= 3 && docs("Invites", "inviter", d["uid"]).isEmpty()))
        },
        // data the app sends
        "zenapp_install_manager" to { d -> store("Installs", uid(), d) },
        "zenapp_feeling" to { d -> store("zen_feelings", null, d) },
        "zenapp_heartbeat" to { d -> store("zen_heartbeats", uid(), d) },
        "zenapp_survey_response" to { d -> store("Survey-Responses", "${uid()}-${d["group_id"]}", d) },
        "createSupportTicket" to { d -> store("Support-Tickets", null, d) },
        "zenapp_notification" to { d ->
            val ref = db.collection("User-Info").document(uid())
            val ids = (ref.get().result.get("notification.onesignal") as? List<*>).orEmpty().filter { it != d["device_id"] }
            ref.set(mapOf("notification" to mapOf("onesignal" to if (d["action"] == "insert") ids + d["device_id"] else ids)), SetOptions.merge())
            mapOf("success" to true)
        },
        "zenapp_activity_save" to { d ->
            val millis = ("${d["activityTime"]}".toLongOrNull() ?: 0L) * 1000
            val end = System.currentTimeMillis()
            db.collection("zen_user_activities").document("${d["activity_id"]}").set(mapOf("userId" to d["uid"], "trackId" to d["trackId"],
                "startTimestamp" to Timestamp(Date(end - millis)), "lastUpdatedTimestamp" to Timestamp(Date(end)), "durationInMillis" to millis))
            mapOf("success" to true, "activityId" to d["activity_id"])
        },
        "zenapp_user_register" to { d ->
            val email = "${d["email"]}"
            if (auth.getUserByEmail(email) != null) mapOf("sendToLogin" to true)
            else {
                val temp = UUID.randomUUID().toString().take(12)
                val user = auth.putAccount(auth.currentUser?.uid, email, temp)
                rtdb.child("Users/${user.uid}/name").setValue(d["name"])
                mapOf("success" to true, "email" to email, "tempPassword" to temp)
            }
        },
        // carrier and ISP logins
        "ostonSendPinV2" to ::sendPhonePin, "ostonSendPinTim" to ::sendPhonePin,
        "ostonValidatePinV2" to ::validatePhonePin, "ostonValidatePinTim" to ::validatePhonePin,
        "ostonRegisterV2" to ::registerPhone, "ostonRegisterTim" to ::registerPhone,
        "ostonValidateSubscription" to { d -> carrierSubscription(d); mapOf("success" to true) },
        "ostonRegisterUserSubscription" to { d ->
            val sub = carrierSubscription(d)
            val user = phoneAccount(d["phone"], d["email"], d["password"])
            db.collection("Subscriptions").document("${d["phone"]}".filter(Char::isDigit))
                .set(mapOf("uid" to user.uid, "provider" to sub["provider"], "expires_date" to sub["expires_date"]))
            mapOf("success" to true, "token" to auth.createCustomToken(user.uid))
        },
        "ostonLoginRequestPin" to { d -> validPhone(d["msisdn"]) && sendPin(d["msisdn"]) },
        "ostonLoginValidatePin" to { d ->
            if (!pinOk(d["msisdn"], d["pin"])) "false"
            else auth.createCustomToken(phoneAccount(d["msisdn"]).uid).also { carrierTokens[it] = "${d["msisdn"]}" }
        },
        // carrier billing cannot charge here: these only report a subscription already on record
        "ostonSubscription" to ::carrierSubscribed, "ostonSubscriptionVerify" to ::carrierSubscribed,
        "ostonOiSubscription" to { d -> mapOf("emails" to oiCustomer(d)["emails"]) },
        "ostonOiSendPin" to { d -> (oiEmails().contains(d["email"])) && sendPin(d["email"]) },
        "ostonOiValidatePin" to { d ->
            if (!pinOk(d["email"], d["pin"]) || (oiCustomer(d)["emails"] as? List<*>).orEmpty().none { it == d["email"] }) fail("INVALID_ARGUMENT: invalid PIN")
            val user = auth.getUserByEmail("${d["email"]}") ?: auth.putAccount(null, "${d["email"]}", null)
            oiCustomer(d) - "emails" + ("token" to auth.createCustomToken(user.uid))
        },
        "campsoft_list_isp" to { _ -> mapOf("success" to true, "data" to docs("Campsoft-ISPs", null, null)) },
        "campsoft_auth" to { d ->
            if (docs("Campsoft-ISPs", "isp_id", d["isp_id"]).isEmpty()) fail("INVALID_ARGUMENT: unknown ISP ${d["isp_id"]}")
            val login = ispLogins.getOrPut("${d["isp_id"]}/${d["username"]}") { "${d["password"]}" to auth.putAccount(null, null, null).uid }
            if (login.first != "${d["password"]}") mapOf("success" to false, "error" to "Invalid username or password")
            else mapOf("success" to true, "token" to auth.createCustomToken(login.second))
        },
    )

    @Throws(FirebaseException::class)
    fun call(name: String, data: Any?): Any? = synchronized(this) {
        val handler = handlers[name] ?: throw FirebaseException("NOT_FOUND: no callable named $name")
        @Suppress("UNCHECKED_CAST")
        wire(handler(wire(data) as? Request ?: emptyMap()))
    }

    /** A value as it crosses the wire as JSON: HashMap/ArrayList, Timestamp as {_seconds, _nanoseconds}, whole numbers as Int when they fit. */
    private fun wire(v: Any?): Any? = when (v) {
        is Map<*, *> -> HashMap<String, Any?>().also { m -> v.forEach { (k, x) -> m["$k"] = wire(x) } }
        is Iterable<*> -> ArrayList(v.map(::wire))
        is Timestamp -> wire(mapOf("_seconds" to v.seconds, "_nanoseconds" to v.nanoseconds))
        is Long -> if (v in Int.MIN_VALUE..Int.MAX_VALUE) v.toInt() else v
        else -> v
    }

    private fun fail(message: String): Nothing = throw FirebaseException(message)
    private fun uid(): String = auth.currentUser?.uid ?: fail("UNAUTHENTICATED: no signed-in user")
    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    /** The data of the documents of a collection, all or those whose field equals value. */
    private fun docs(collection: String, field: String?, value: Any?): List<Map<String, Any?>> =
        (if (field == null) db.collection(collection) else db.collection(collection).whereEqualTo(field, value)).get().result.documents.map { it.data!! }

    private fun document(collection: String, id: Any?): Map<String, Any?>? = db.collection(collection).document("$id").get().result.data

    private fun activeSubs(uid: Any?) = docs("Subscriptions", "uid", uid).filter { "${it["expires_date"]}" > now() }

    /** Stores the request with the caller's uid and the server time; id null makes a new document. */
    private fun store(collection: String, id: String?, d: Request): Map<String, Any?> {
        val data = d + mapOf("uid" to auth.currentUser?.uid, "created_at" to FieldValue.serverTimestamp())
        val ref = if (id == null) db.collection(collection).add(data).result else db.collection(collection).document(id).also { it.set(data) }
        return mapOf("success" to true, "id" to ref.id)
    }

    private fun link(params: Map<*, *>) =
        "https://$LINK_HOST/share?" + params.entries.joinToString("&") { "${it.key}=" + URLEncoder.encode("${it.value}", "UTF-8") }

    private fun validPhone(phone: Any?) = "${phone ?: ""}".count(Char::isDigit) >= 10
    private fun pinOk(to: Any?, pin: Any?) = pin != null && pins["$to"] == "$pin"

    /** Issues a 6-digit PIN to a phone or e-mail; the log line stands for the SMS or mail. */
    private fun sendPin(to: Any?): Boolean {
        val pin = Random.nextInt(100000, 1000000).toString()
        pins["$to"] = pin
        Log.i("CallableHandlers", "PIN for $to: $pin")
        return true
    }

    /** The account of a phone, made on first use (or the account of the e-mail given); an e-mail or password given is set on it (and the e-mail on its Users/{uid} record). */
    private fun phoneAccount(phone: Any?, email: Any? = null, password: Any? = null): FirebaseUser {
        val known = phones["$phone"] ?: (email as? String)?.let { auth.getUserByEmail(it)?.uid }
        return auth.putAccount(known, email as? String, password as? String).also { phones["$phone"] = it.uid
            if (email is String) rtdb.child("Users/${it.uid}/email").setValue(email) }
    }

    private fun sendPhonePin(d: Request) =
        if (validPhone(d["phone"])) mapOf("success" to sendPin(d["phone"])) else mapOf("success" to false, "errors" to "Invalid phone number")

    private fun validatePhonePin(d: Request) =
        if (!pinOk(d["phone"], d["pin"])) mapOf("success" to false, "errors" to "Invalid PIN")
        else mapOf("success" to true, "user" to phones["${d["phone"]}"]?.let {
            mapOf("email" to auth.putAccount(it, null, null).email, "token" to auth.createCustomToken(it))
        })

    private fun registerPhone(d: Request) =
        if (!pinOk(d["phone"], d["pin"])) mapOf("success" to false, "errors" to "Invalid PIN")
        else mapOf("success" to true, "data" to mapOf("token" to auth.createCustomToken(phoneAccount(d["phone"], d["email"]).uid)))

    private fun carrierSubscribed(d: Request) = (carrierTokens["${d["token"]}"]?.let { phones[it] }?.let { activeSubs(it).isNotEmpty() } ?: false).toString()
    private fun carrierSubscription(d: Request) = document("Carrier-Subscriptions", "${d["phone"]}".filter(Char::isDigit)) ?: fail("NOT_FOUND: no carrier subscription for this phone")

    private fun oiCustomer(d: Request) = document("Oi-Customers", "${d["cpf_cnpj"]}".filter(Char::isDigit)) ?: fail("NOT_FOUND: no Oi subscriber with this CPF/CNPJ")
    private fun oiEmails() = docs("Oi-Customers", null, null).flatMap { (it["emails"] as? List<*>).orEmpty() }
}
