package br.com.lorderen.zen.helper

import android.content.Context
import android.net.ConnectivityManager

object NetworkHelper {

    /**
     * True when the active network is connected. No network, or no connectivity service, reads as
     * offline.
     */
    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetworkInfo = connectivityManager?.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}
