/*
 * Handles a tap on an offer by logging an analytics event carrying the offer's id and then opening
 * the offer paywall screen from TabToday's companion activity.
 */
package br.com.lorderen.zen.Fragments

import android.content.Context
import android.view.View

import br.com.lorderen.zen.Activities.OfferPaywallActivity
import br.com.lorderen.zen.Utils.Nav
import br.com.lorderen.zen.Utils.Utils

import java.util.HashMap

class OfferClickListener(private val offer: HashMap<String, String>):View.OnClickListener {

    override fun onClick(view: View) {

        // A missing "id" key is sent as the string "null", because toString on a null value
        // returns that.
        Utils.analyticsEvents(TabToday.companionActivity as Context, "app_action", "Banner Open", offer["id"].toString(), null)

        Nav.goToActivity(TabToday.companionActivity, OfferPaywallActivity::class.java)

    }
}
