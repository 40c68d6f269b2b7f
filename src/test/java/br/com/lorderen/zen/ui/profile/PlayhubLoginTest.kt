/*
 * Checks that a code returned by the web login is exchanged for a custom token that signs the user
 * in. loginFunction starts an HttpServer on localhost:8080 whose /playhub/login context answers a
 * POSTed form with a token only for a known code whose state is "state-" plus that code. redirect
 * then hands the WebView's client a callback URL, as a page redirect would. The server is stopped
 * in finally so that the port is free for later tests, which loginFunction waits up to 30 seconds
 * to find.
 */
package br.com.lorderen.zen.ui.profile

import android.webkit.WebView
import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sun.net.httpserver.HttpServer
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Playhub: the web login's redirect carries code and state, which the login function (playhub_login_function_url) exchanges for a token. */
@RunWith(RobolectricTestRunner::class)
class PlayhubLoginTest : AccountTest() {
    /**
     * This URL is set as playhub_login in remote config, and redirect asserts that the web view
     * loaded exactly this URL.
     */
    private val loginPage = "http://localhost:8080/cloudfunctions/playhub/authorize"

    /** The Playhub login function on this machine for the test: a known code with its state answers {token} for its account. */
    private fun loginFunction(codes: Map<String, String>): HttpServer {
        val end = System.currentTimeMillis() + 30000
        // Binding is retried every 500 ms while the port is still held (BindException); any other
        // error, or passing the deadline, is rethrown; first() takes the first non-null server.
        val server = generateSequence { runCatching { HttpServer.create(InetSocketAddress("localhost", 8080), 0) }
            .onFailure { if (it !is BindException || System.currentTimeMillis() > end) throw it; Thread.sleep(500) }.getOrNull() }.first()
        server.createContext("/playhub/login") { ex ->
            val form = ex.requestBody.reader().readText().split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            // The uid stays null for an unknown code, a method other than POST, or a state that
            // does not match.
            val uid = codes[form["code"]]?.takeIf { ex.requestMethod == "POST" && form["state"] == "state-${form["code"]}" }
            // For example, code c-olga with state state-c-olga gets 200 and a custom token for
            // Olga's uid; any other request gets 400 invalid_grant.
            val body = (if (uid == null) "{\"error\":\"invalid_grant\"}" else "{\"token\":\"${auth.createCustomToken(uid)}\"}").toByteArray()
            ex.sendResponseHeaders(if (uid == null) 400 else 200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        return server.also { it.start() }
    }

    /** The web view reaches the redirect back from the login page, as a WebView reports it to its client. */
    private fun redirect(code: String) {
        val web = driver.activity.findViewById<WebView>(R.id.webview)
        assertEquals(loginPage, shadowOf(web).lastLoadedUrl)
        // The callback is delivered through doUpdateVisitedHistory, the client hook the app reads
        // the code and state from.
        shadowOf(web).webViewClient.doUpdateVisitedHistory(web, "http://localhost:8080/playhub/callback?code=$code&state=state-$code", false)
        driver.settle()
    }

    @Test
    fun theRedirectsCodeIsExchangedForATokenThatSignsIn() {
        val codes = mapOf("c-olga" to account("olga@playhub.test", "secret1", "Olga"), "c-paulo" to account("paulo@playhub.test", "secret2", "Paulo"))
        driver.await(FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("playhub_login" to loginPage)))
        val server = loginFunction(codes)
        try {
            driver.launch().tap("btn_existed_user").tap("btnOtherPartners")
            // An unknown code gets a 400, so the user stays anonymous on ZenWebViewActivity.
            redirect("c-unknown")
            assertTrue(driver.activity is ZenWebViewActivity && auth.currentUser!!.isAnonymous)
            redirect("c-olga")
            assertTrue(driver.activity is MainActivity)
            assertEquals(codes["c-olga"], auth.currentUser!!.uid)

            driver.signOut().signInFromProfile().tap("btnOtherPartners")
            redirect("c-paulo")
            assertEquals(codes["c-paulo"], auth.currentUser!!.uid)
            // The profile title shows the firstName that account() wrote into the Users record.
            assertTrue(driver.tap("navigation_profile").texts().contains(text(R.string.profile_title_with_name, "Paulo")))
        } finally {
            server.stop(0)
        }
    }
}
