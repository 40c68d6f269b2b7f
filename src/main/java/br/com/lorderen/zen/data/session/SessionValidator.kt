package br.com.lorderen.zen.data.session

import android.app.Activity
import android.content.Intent
import android.util.Log

import br.com.lorderen.zen.ui.launcher.LauncherActivity

/**
 * Verifica se [UserSession] ainda está válido.
 * Caso não, redireciona para LauncherActivity e encerra a atividade atual.
 */
fun Activity.validateSessionOrFinish(): Boolean {
    if (UserSession.get() == null) {
        Log.w(this::class.java.simpleName, "UserSession ausente, redirecionando para LauncherActivity")
        val intent = Intent(this, LauncherActivity::class.java)
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to a screen that
        // needs a session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
        // Callers should stop their own setup when this returns false.
        return false
    }
    return true
}
