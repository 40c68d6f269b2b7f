// Stand-in for the Adapty UI SDK's AdaptyUiDefaultEventListener (io.adapty:android-ui, see com/adapty/ui/AdaptyUI.kt).
package com.adapty.ui.listeners

import android.content.Context
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPurchaseResult

open class AdaptyUiDefaultEventListener {
    open fun onPurchaseFailure(error: AdaptyError, product: AdaptyPaywallProduct, context: Context) {}
    open fun onPurchaseFinished(purchaseResult: AdaptyPurchaseResult, product: AdaptyPaywallProduct, context: Context) {}
}
