/*
 * Wraps Google Play Billing for one subscription product named by purchaseId. skuDetails reads its
 * display price, and buyItem launches the purchase flow. The shared purchaseUpdatedListener
 * acknowledges each completed purchase, records it through UserManager and analytics, then loads a
 * matching Firestore offer into Cache before reporting "DONE". buyItem must run before a purchase
 * arrives, because it stores the callback, analytics id and price that the acknowledgement path
 * reads later. myPurchases and isInventory query what the user already owns, and isInventory
 * combines Play results with the catalog returned by a Firebase callable function. Results reach
 * callers asynchronously through the three callback interfaces declared at the end.
 */
package br.com.lorderen.zen.services

import android.app.Activity
import android.os.Bundle
import android.os.RemoteException
import android.util.Log

import br.com.lorderen.zen.Cache
import br.com.lorderen.zen.utils.Utils

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions

import org.json.JSONException

class PurchaseService(context: Activity, purchaseId: String, purchaseName: String) {
    var map: Map<String, String>? = null
    var TAG = "PurchaseService"

    /**
     * Price of the first pricing phase in micros, captured by buyItem when the product details
     * arrive and read later by handlePurchase for the purchase analytics event; it stays 0 if no
     * purchase flow has loaded details yet.
     */
    private var priceAmount: Long = 0
    /**
     * Currency code captured alongside priceAmount in buyItem; empty until product details have
     * been loaded.
     */
    private var priceCurrencyCode: String = ""

    /**
     * Replaced by the argument of buyItem; it is sent with analytics events and is also used as
     * the Firestore collection id when the post-purchase offer is looked up.
     */
    private var idForAnalytics: String = "paywall 2020"
    private val context: Activity
    /**
     * Holds the client from the most recent buyItem or myPurchases call; handlePurchase
     * acknowledges through it and endConnection closes it. The clients built in skuDetails and
     * isInventory are local and are never stored here.
     */
    internal var billingClient: BillingClient? = null
    private var purchaseId: String = ""
    private var purchaseName: String = ""
    /**
     * Set by buyItem and reached from several places: the purchase listener, skuDetails on an
     * empty product id, and every outcome of the Firestore offer lookup.
     */
    private var buyCallback: BuyItemCallback? = null

    /**
     * Registered only on the client built by buyItem. An OK result with a null list does nothing,
     * while any non-OK code, whether a user cancel or an error, is reported as "CANCELLED".
     */
    private val purchaseUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (purchases != null) {
                for (purchase in purchases) {
                    handlePurchase(purchase)
                }
            }
        } else {
            buyCallback?.done("CANCELLED")
        }
    }

    /**
     * Copies the constructor arguments into the fields; purchaseId is the Play product id used by
     * every query in this class.
     */
    init {
        Log.i(TAG, "Instanciando PurchaseService");
        this.context = context
        this.purchaseId = purchaseId
        this.purchaseName = purchaseName
    }

    /**
     * True only when the string parses as an Int: "12" and "-3" give true, while "1.5", null and
     * "99999999999" give false because toIntOrNull returns null on non-digits and on overflow.
     */
    fun isInteger(str: String?): Boolean = str?.toIntOrNull()?.let { true } ?: false

    /**
     * Reports the display price of purchaseId through callback. A result of ("", "", 0) means no
     * usable price, whether because setup failed, the query failed, no details came back, or the
     * first phase has no formatted price. The client built here is local, so endConnection does
     * not close it.
     */
    fun skuDetails(callback: Callback) {
        // The purchases listener is empty because this client only reads product details and never
        // launches a purchase.
        val billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener { billingResult, purchases ->  }.build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResultInapp: BillingResult) {
                if (billingResultInapp.responseCode == BillingClient.BillingResponseCode.OK) {
                    // An empty product id is recorded in Crashlytics and the method returns
                    // without invoking callback.
                    if(purchaseId.isEmpty()) {
                        FirebaseCrashlytics.getInstance().recordException(Exception("ERROR: android_in_app IS NULL!"))
                        buyCallback?.done("ERROR: android_in_app IS NULL!")
                        return
                    }

                    val products: MutableList<QueryProductDetailsParams.Product> = ArrayList()
                    val product = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(purchaseId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                    products.add(product)
                    val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build()

                    billingClient.queryProductDetailsAsync(queryProductDetailsParams) { billingResultSubs, productDetailsList ->
                        if (billingResultSubs.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isEmpty() === false) {
                            // Only the first product is examined because of the break at the end
                            // of the loop, so productDetails and productDetailsList[0] refer to
                            // the same object below.
                            for (productDetails in productDetailsList) {
                                if (productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice !== null) {
                                    var priceString = ""
                                    var foreverPrice: Long? = null

                                    // A price without digits (e.g. a free trial) falls back to the next pricing phase
                                    if (productDetailsList[0].subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice != null && productDetailsList[0].subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice?.contains("\\d".toRegex()) == false) {
                                        if (productDetailsList[0].subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(1)?.formattedPrice != null) {
                                            val secondPrice = productDetailsList[0].subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(1)?.formattedPrice.toString()
                                            if(secondPrice.contains("\\d".toRegex()) == false) {
                                                callback.done("","",0)
                                            } else {
                                                priceString = secondPrice
                                            }
                                        }
                                    } else {
                                        priceString = productDetailsList[0].subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice.toString()
                                    }

                                    // The currency always comes from the first phase. The amount
                                    // comes from the first phase when it is positive, and
                                    // otherwise from the second phase. For example, a free trial
                                    // with 0 micros followed by 9990000 micros reports 9990000,
                                    // which is 9.99 in that currency, since Play amounts are in
                                    // millionths.
                                    if (productDetailsList[0].subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode != null) {
                                        if (productDetailsList[0].subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros!! > 0) {
                                            callback.done(priceString, productDetailsList[0].subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode.toString(), productDetailsList[0].subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros!!)
                                        } else {
                                            foreverPrice = productDetailsList[0].subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(1)?.priceAmountMicros
                                            if (foreverPrice != null) {
                                                callback.done(
                                                    priceString,
                                                    productDetailsList[0].subscriptionOfferDetails?.get(
                                                        0
                                                    )?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode.toString(),
                                                    productDetailsList[0].subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(1)?.priceAmountMicros!!
                                                )
                                            }
                                        }
                                    }
                                } else {
                                    callback.done("","",0)
                                }
                                break
                            }
                        } else {
                            callback.done("","",0)
                        }
                    }
                } else {
                    callback.done("","",0)
                }
            }

            override fun onBillingServiceDisconnected() {
                callback.done("","",0)
            }
        })

    }

    /**
     * Starts the Play purchase flow for purchaseId. The outcome arrives later through
     * purchaseUpdatedListener, not from this method. callback receives "CANCELLED", "DONE" or a
     * string starting with "ERROR".
     */
    fun buyItem(idForAnalytics: String, callback: BuyItemCallback?) {
        this.idForAnalytics = idForAnalytics
        this.buyCallback = callback
        Log.i(TAG, "buyItem idForAnalytics: " + idForAnalytics + ", purchaseId: " + purchaseId)
        Utils.analyticsEvents(context, "app_action", "Start Purchase", idForAnalytics, null)

        // The new client replaces any earlier one in billingClient. It must carry
        // purchaseUpdatedListener, because that listener is how Play delivers the purchase result
        // after launchBillingFlow.
        billingClient = BillingClient.newBuilder(context)
            .setListener(purchaseUpdatedListener)
            .enablePendingPurchases()
            .build()

        billingClient!!.startConnection(object : BillingClientStateListener {
            // The setup result is not inspected here; a failed setup shows up as a non-OK code
            // from the product query below.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val products: MutableList<QueryProductDetailsParams.Product> = ArrayList()
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(purchaseId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
                products.add(product)
                val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build()

                billingClient!!.queryProductDetailsAsync(queryProductDetailsParams) { billingResultSubs, productDetailsList ->
                    Log.i(TAG, "onBillingSetupFinished, result: " + billingResultSubs.getDebugMessage() + ", responseCode: " + billingResultSubs.responseCode.toString())
                    if(billingResultSubs.responseCode == BillingClient.BillingResponseCode.OK){
                        if(productDetailsList.isEmpty() === false) {
                            for (productDetails in productDetailsList) {
                                // Price and currency are saved before launching the flow so that
                                // handlePurchase can later report what the user paid.
                                if(productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode !== null) {
                                    if (productDetailsList[0].subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros != null) {
                                        priceAmount = productDetailsList[0].subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros!!
                                    }

                                    priceCurrencyCode = productDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode!!

                                    // The first offer of the first product is used. Without an
                                    // offer token the flow is not launched and callback is never
                                    // invoked.
                                    val offerToken = productDetailsList[0].subscriptionOfferDetails?.get(0)?.offerToken
                                    if (offerToken != null) {
                                        val productDetailsParamsList = listOf(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                .setProductDetails(productDetailsList[0])
                                                // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                                                // for a list of offers that are available to the user
                                                .setOfferToken(
                                                    offerToken
                                                )
                                                .build()
                                        )

                                        val billingFlowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(productDetailsParamsList)
                                            .build()

                                        // Launch the billing flow
                                        billingClient!!.launchBillingFlow(context, billingFlowParams);
                                    }
                                }
                                break
                            }
                        } else {
                            callback?.done("ERROR: " + billingResultSubs.getDebugMessage())
                        }
                    } else {
                        Log.i(TAG, "getBuyItem error")
                        callback?.done("ERROR")
                    }
                }
            }

            // A disconnect during this flow is ignored, so callback may never be called.
            override fun onBillingServiceDisconnected() {

            }
        })

    }

    /**
     * Only purchases in the PURCHASED state that are not yet acknowledged are handled. Pending
     * purchases and already-acknowledged ones are skipped, so a purchase is not saved twice
     * through this path.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                // savePurchase runs in the acknowledgement's completion callback, after Play
                // answers. priceAmount is converted to Double as micros, so 9990000 becomes
                // 9990000.0.
                billingClient!!.acknowledgePurchase(acknowledgePurchaseParams.build()) {
                    savePurchase(purchase, priceAmount.toDouble(), priceCurrencyCode)
                }
            }
        }
    }

    /**
     * Records a confirmed subscription and sends analytics, then hands off to the offer lookup,
     * which is what finally reports "DONE" to buyCallback. Only JSONException is caught. The
     * success log line runs even after that exception.
     */
    private fun savePurchase(purchase: Purchase, price_amount: Double, price_currency_code: String) {
        try {
            // Only the first product id of the purchase is stored, and the type is always SUBS
            // here, unlike myPurchases, which passes its own type.
            UserManager.getInstance().savePurchase(
                purchase.orderId, purchase.packageName,
                purchase.purchaseToken, purchase.products.first(), purchase.purchaseState, purchase.purchaseTime,
                purchase.isAutoRenewing, BillingClient.ProductType.SUBS)

            val params = Bundle()
            params.putString("title", "Finished Purchase");
            params.putString("id", idForAnalytics);
            params.putString("item_id", purchase.products.first());
            Utils.analyticsEvents(context, "app_action", null, null, params)
            Log.i(TAG, "analyticsEvents - Finished Purchase");
            Utils.analyticsEventsPurchase(context, purchase.products.first(), price_amount, price_currency_code)
            // idForAnalytics doubles as the offer id, so the offer fetched is the one tied to the
            // paywall that started the purchase.
            retrieveOfferFromFirestoreById(idForAnalytics)

        } catch (e: JSONException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        Log.i(TAG, "purchaseService success callback " + purchase)
    }

    /**
     * Reads App/Offers/{offerId}/{language} from Firestore, where the language comes from
     * UserManager. Success with or without data, failure and cancellation all report "DONE", so
     * the buyer is never told whether an offer was found.
     */
    private fun retrieveOfferFromFirestoreById(offerId: String) {
        val localization = UserManager.getInstance().getDefaultLanguage(context)

        FirebaseFirestore.getInstance()
            .collection("App")
            .document("Offers")
            .collection(offerId)
            .document(localization)
            .get()
            .addOnSuccessListener { documentSnapshot ->

                Log.i(TAG, "retrieveOfferFromFirestoreById OnSuccess")
                if (documentSnapshot.data != null) {

                    // The offer is marked wasShown = false and cached under the language, the
                    // fixed text "-purchased_user_offer_uid_" and the user's uid, so another
                    // screen can look it up per user and language.
                    val offer = documentSnapshot.data as HashMap<String, Any>
                    offer.put("wasShown", false)
                    Cache.getInstance().save(
                        localization + "-purchased_user_offer_uid_" + UserManager.getInstance()
                            .getUid(), offer
                    )

                    if (buyCallback != null) buyCallback!!.done("DONE")
                } else {
                    if (buyCallback != null) buyCallback!!.done("DONE")
                }
            }
            .addOnFailureListener { e ->
                Log.i(TAG, "retrieveOfferFromFirestoreById OnFailure, e: $e")
                if (buyCallback != null) buyCallback!!.done("DONE")
            }
            .addOnCanceledListener {
                Log.i(TAG, "retrieveOfferFromFirestoreById OnFailure")
                if (buyCallback != null) buyCallback!!.done("DONE")
            }
    }

    /**
     * Closes only the client held in billingClient, which is the one from the latest buyItem or
     * myPurchases call.
     */
    fun endConnection() {
        if (billingClient != null) {
            billingClient!!.endConnection();
        }
    }

    /**
     * Syncs already-owned purchases into UserManager. A type of "subs" queries subscriptions, and
     * any other value, null included, queries one-time products. The given type is stored with
     * each saved purchase as is.
     */
    fun myPurchases(type: String?) {
        Log.i(TAG, "myPurchases");

        val runnable = Runnable {
            try {
                // INITIATE IAB
                billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener { billingResult, purchases ->  }.build()
                billingClient!!.startConnection(object : BillingClientStateListener {
                    override fun onBillingServiceDisconnected() {
                        Log.i(TAG, "onBillingServiceDisconnected()")

                    }

                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        billingClient!!.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(if(type == "subs") BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP).build()) { billingResult, ownedSubs ->
                            if(ownedSubs.isEmpty() === false) {
                                for (purchase in ownedSubs) {
                                    // Only acknowledged purchases are saved, so one still awaiting
                                    // acknowledgement is left for handlePurchase.
                                    if(purchase.isAcknowledged) {
                                        UserManager.getInstance().savePurchase(
                                            purchase.orderId, purchase.packageName,
                                            purchase.purchaseToken, purchase.products.first(), purchase.purchaseState, purchase.purchaseTime,
                                            purchase.isAutoRenewing, type
                                        )
                                    }
                                }
                            } else {
                                Log.i(TAG, "ownedSubs empty");
                            }
                        }
                    }
                })
            } catch (e: RemoteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }

        val mythread = Thread(runnable)
        mythread.start()
    }

    /**
     * call must be non-null, because the !! throws a NullPointerException before any work starts.
     * The public form passes a null addSku, so the owned-product check below never matches it and
     * the catalog path always decides the result.
     */
    fun isInventory(call: CallbackList?) {
        isInventory(null, call!!)
    }

    /**
     * Runs on a new thread: it fetches the catalog, connects a local client, queries one-time
     * products and then subscriptions, and nests the second query in the first so that both lists
     * are merged before deciding. call receives the owned list, or null when nothing could be
     * matched against.
     */
    private fun isInventory(addSku: String?, call: CallbackList) {
        val runnable = Runnable {
            skusCatalog(object : CallbackList {
                override fun done(list: List<String?>?) {
                    try {
                        // INITIATE IAB
                        val billingC = BillingClient.newBuilder(context).enablePendingPurchases().setListener { billingResult, purchases ->  }.build()

                        billingC!!.startConnection(object : BillingClientStateListener {
                            override fun onBillingServiceDisconnected() {
                                Log.i(TAG, "onBillingServiceDisconnected()")
                            }

                            override fun onBillingSetupFinished(billingResult: BillingResult) {
                                Log.i(TAG, "onBillingSetupFinished()")

                                val ownedSubsList = ArrayList<String>()

                                billingC.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()) { billingResultInapp, purchaseListInapp ->
                                    if(billingResultInapp.responseCode == BillingClient.BillingResponseCode.OK && purchaseListInapp.isEmpty() === false) {
                                        for (purchase in purchaseListInapp) {
                                            // Each character of the first product id becomes its
                                            // own entry. For example, "pro_month" adds "p", "r",
                                            // "o" and so on as separate one-character strings.
                                            for (c in 0 until purchase.products.first().count()) {
                                                ownedSubsList.add(purchase.products.first()[c].toString())
                                            }
                                        }
                                    }

                                    billingC.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()) { billingResultSubs, purchaseListSubs ->
                                        if(billingResultSubs.responseCode == BillingClient.BillingResponseCode.OK && purchaseListSubs.isEmpty() === false) {
                                            for (purchase in purchaseListSubs) {
                                                for (c in 0 until purchase.products.first().count()) {
                                                    ownedSubsList.add(purchase.products.first()[c].toString())
                                                }
                                            }
                                        }

                                        // contains(addSku) compares whole strings against entries
                                        // that are single characters, so the list matches only
                                        // one-character ids.
                                        if (ownedSubsList.contains(addSku)) {
                                            call.done(ownedSubsList)
                                        } else {
                                            skusCatalog(object : CallbackList {
                                                override fun done(skusList: List<String?>?) {
                                                    // When the first entry is one character long, the
                                                    // entries are joined back into one string. For
                                                    // example, "p","r","o" becomes "pro", which a
                                                    // catalog id such as "pro" is then found inside. An
                                                    // empty owned list gives null, and call receives
                                                    // null.
                                                    val itemJoinedFromList = if (ownedSubsList.size > 0) (if (ownedSubsList[0]?.count() == 1) ownedSubsList.joinToString("") else null) else null
                                                    Log.i(TAG, "itemJoinedFromList: " + itemJoinedFromList)
                                                    if (itemJoinedFromList != null) {
                                                        for (a in 0 until skusList!!.size) {
                                                            Log.i(TAG, "skuItem: " + skusList[a])
                                                            // The result is the same owned list whether or not a
                                                            // catalog id matches. The loop only decides whether
                                                            // it returns early, and skusList must be non-null
                                                            // here.
                                                            if (ownedSubsList.contains(skusList[a]) || (skusList[a] != null && itemJoinedFromList.contains(skusList[a]!!))) {
                                                                call.done(ownedSubsList)
                                                                return
                                                            }
                                                        }
                                                        call.done(ownedSubsList)
                                                    } else {
                                                        call.done(null)
                                                    }
                                                }
                                            })
                                        }
                                    }
                                }
                            }
                        })
                    } catch (e: RemoteException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                        // Reports null so the caller is not left waiting when connecting throws.
                        Log.i(TAG, "catch onBillingSetupFinished()")
                        call.done(null)
                    }
                }
            })
        }

        val mythread = Thread(runnable)
        mythread.start()

    }

    /**
     * Calls the Firebase callable "products" with platform "android" and passes back its list of
     * product ids. Failure or cancellation yields an empty list. A success with null data never
     * invokes callbackList.
     */
    fun skusCatalog(callbackList: CallbackList) {
        val skusAll = ArrayList<String?>()

        val map = HashMap<String, String>()
        map["platform"] = "android"

        val mFunctions = FirebaseFunctions.getInstance()
        mFunctions.getHttpsCallable("products").call(map)
            .addOnSuccessListener { task ->
                val result = task.data

                if(result !== null) {
                    skusAll.clear()
                    skusAll.addAll(result as ArrayList<String?>)
                    callbackList.done(skusAll)
                    Log.i("PurchaseService", skusAll.toString())
                }
            }
            .addOnFailureListener { e ->
                FirebaseCrashlytics.getInstance().recordException(e)
                callbackList.done(skusAll)
            }
            .addOnCanceledListener {
                callbackList.done(skusAll)
            }
    }

    /**
     * Receives product ids. A null list means isInventory found nothing to match, and an empty
     * list from skusCatalog means the catalog call failed or was cancelled.
     */
    interface CallbackList {
        fun done(list: List<String?>?)
    }

    /**
     * price is Play's formatted text and price_amount is in micros. ("", "", 0) signals that no
     * price could be read.
     */
    interface Callback {
        fun done(price: String, price_currency_code: String, price_amount: Long)
    }

    /**
     * status is "CANCELLED", "DONE", "ERROR" or "ERROR: " followed by Play's debug message, or the
     * Crashlytics message used for an empty product id.
     */
    interface BuyItemCallback {
        fun done(status: String?)
    }
}
