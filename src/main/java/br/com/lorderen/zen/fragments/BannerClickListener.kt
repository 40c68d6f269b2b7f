package br.com.lorderen.zen.Fragments

import android.view.View

import br.com.lorderen.zen.Services.UserManager
import br.com.lorderen.zen.Utils.Nav

import java.util.HashMap

class BannerClickListener(private val banner: HashMap<String, String>):View.OnClickListener {

    override fun onClick(view: View) {
        // The banner keeps its url, so each tap adds the suffix once. A missing "url" key yields
        // "nullurl={uid}".
        val url = banner["url"] + "url={uid}"
        // Fill the {uid} placeholder with the current user's id
        Nav.openBrowser(TabToday.mContext, url.replace("{uid}", UserManager.getInstance().uid))
    }
}
