// Stand-in for the Adapty SDK (io.adapty:android-sdk, not served by any registry), a billing
// service: it answers UNPAID. getProfile never has an active "premium" access level unless test code
// granted one with grantAccessForTests; purchases fail (no store) unless test code set how they end
// with purchaseResultForTests (see AdaptyPaywallView). Paywalls are one per placement, offering the
// product "premium". Callbacks run on the main thread.
package com.adapty

import android.os.Handler
import android.os.Looper
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ErrorCallback
import com.adapty.utils.ResultCallback
import com.adapty.utils.TimeInterval
import com.adapty.utils.seconds

object Adapty {
    private val main = Handler(Looper.getMainLooper())
    private val grantedForTests = HashMap<String, AdaptyProfile.AccessLevel>()
    private var customerUserId: String? = null

    /** For tests only (the app never calls it): gives the customer an access level, e.g. "premium"; null takes it away. */
    @JvmStatic fun grantAccessForTests(customerUserId: String, accessLevel: String, level: AdaptyProfile.AccessLevel?) {
        synchronized(grantedForTests) { if (level == null) grantedForTests.remove("$customerUserId/$accessLevel") else grantedForTests["$customerUserId/$accessLevel"] = level }
    }

    /** For tests only: how purchases end from now on (null: they fail, no store); a Success grants "premium" to the identified customer. */
    @Volatile @JvmStatic var purchaseResultForTests: AdaptyPurchaseResult? = null

    internal fun purchase(product: AdaptyPaywallProduct): AdaptyPurchaseResult? = purchaseResultForTests?.also {
        if (it is AdaptyPurchaseResult.Success) customerUserId?.let { id -> grantAccessForTests(id, "premium", AdaptyProfile.AccessLevel(true, null, product.vendorProductId, "play_store")) }
    }

    fun identify(customerUserId: String, callback: ErrorCallback) {
        this.customerUserId = customerUserId
        main.post { callback.onResult(null) }
    }

    fun logout(callback: ErrorCallback) {
        customerUserId = null
        main.post { callback.onResult(null) }
    }

    fun getProfile(callback: ResultCallback<AdaptyProfile>) {
        val levels = synchronized(grantedForTests) {
            grantedForTests.filterKeys { it.substringBeforeLast('/') == customerUserId }.mapKeys { it.key.substringAfterLast('/') }
        }
        main.post { callback.onResult(AdaptyResult.Success(AdaptyProfile(levels))) }
    }

    fun getPaywall(placementId: String, locale: String? = null, loadTimeout: TimeInterval = 5.seconds, callback: ResultCallback<AdaptyPaywall>) {
        main.post { callback.onResult(AdaptyResult.Success(AdaptyPaywall(placementId, true, listOf("premium")))) }
    }

    fun getPaywallProducts(paywall: AdaptyPaywall, callback: ResultCallback<List<AdaptyPaywallProduct>>) {
        main.post { callback.onResult(AdaptyResult.Success(paywall.vendorProductIds.map { AdaptyPaywallProduct(it) })) }
    }
}
