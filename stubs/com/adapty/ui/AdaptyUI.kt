// Stand-in for the Adapty UI SDK (io.adapty:android-ui, not served by any registry): the paywall view
// is a plain panel with the paywall's name and one purchase button per product. Purchases cannot be
// made here: a tap reports a purchase failure to the listener and grants nothing, unless test code
// set an outcome (Adapty.purchaseResultForTests).
package com.adapty.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.adapty.Adapty
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.ui.listeners.AdaptyUiDefaultEventListener
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import com.adapty.utils.TimeInterval

object AdaptyUI {
    class LocalizedViewConfiguration(val paywall: AdaptyPaywall)

    fun getViewConfiguration(paywall: AdaptyPaywall, loadTimeout: TimeInterval, callback: ResultCallback<LocalizedViewConfiguration>) {
        Handler(Looper.getMainLooper()).post { callback.onResult(AdaptyResult.Success(LocalizedViewConfiguration(paywall))) }
    }
}

class AdaptyPaywallView(context: Context) : LinearLayout(context) {
    init { orientation = VERTICAL }

    fun showPaywall(viewConfiguration: AdaptyUI.LocalizedViewConfiguration, products: List<AdaptyPaywallProduct>?, eventListener: AdaptyUiDefaultEventListener) {
        removeAllViews()
        addView(TextView(context).apply { text = viewConfiguration.paywall.placementId })
        for (product in products.orEmpty()) addView(Button(context).apply {
            text = product.vendorProductId
            setOnClickListener {
                val result = Adapty.purchase(product)
                if (result == null) eventListener.onPurchaseFailure(AdaptyError("Purchases are not available: no store is connected"), product, context)
                else eventListener.onPurchaseFinished(result, product, context)
            }
        })
    }
}
