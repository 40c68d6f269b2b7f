/*
 * Keeps the current user as one nullable in-memory UserEntity that initialize sets and finalize or
 * clear empty, and every reader returns null or false while it is empty. clear also starts an
 * Adapty logout, clears the "user" sync date and signs out of FirebaseAuth, while finalize only
 * drops the local user.
 */
package br.com.lorderen.zen.data.session

import android.content.Context
import android.util.Log

import br.com.lorderen.zen.data.local.UserEntity
import br.com.lorderen.zen.manager.SyncPolicyManager

import com.adapty.Adapty
import com.google.firebase.auth.FirebaseAuth

object UserSession {

    private var user: UserEntity? = null

    fun initialize(user: UserEntity) {
        this.user = user
        Log.i("UserSession", "uid:${user.userId}")
    }

    fun finalize() {
        Log.i("UserSession", "finalize")
        this.user = null
    }

    fun clear(context: Context) {
        Log.i("UserSession", "clear")
        user = null
        Adapty.logout { error ->
            if (error == null) Log.i("Adapty.logout", "success")
            else Log.i("Adapty.logout", "error")
        }

        SyncPolicyManager.getInstance(context).clearSyncDate("user")

        FirebaseAuth.getInstance().signOut()
    }


    fun get(): UserEntity? = user

    // Verificando se o usuario tem a assinatura ativa. (isSubscriptionActive = true)
    fun isSubscriptionActive(): Boolean {
        return user?.isSubscriptionActive == true
    }

    fun getUid(): String? = user?.userId
    val uid: String? @JvmName("uid") get() = user?.userId
}
