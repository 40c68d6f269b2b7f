// Stand-in for the Adapty SDK's models (com.adapty.models, see com/adapty/Adapty.kt).
package com.adapty.models

class AdaptyProfile(val accessLevels: Map<String, AccessLevel>) {
    class AccessLevel(val isActive: Boolean, val expiresAt: String?, val vendorProductId: String, val store: String)
}

class AdaptyPaywall(val placementId: String, val hasViewConfiguration: Boolean, val vendorProductIds: List<String>)

class AdaptyPaywallProduct(val vendorProductId: String)

sealed class AdaptyPurchaseResult {
    /**
     * Success carries nothing here, whereas the SDK's Success holds the updated profile.
     */
    class Success : AdaptyPurchaseResult()
    object Pending : AdaptyPurchaseResult()
    object UserCanceled : AdaptyPurchaseResult()
}
