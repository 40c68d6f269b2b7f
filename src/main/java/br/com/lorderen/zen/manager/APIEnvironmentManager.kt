package br.com.lorderen.zen.manager

import br.com.lorderen.zen.R
import br.com.lorderen.zen.services.MyApplication

/**
 * The end points the newest screens call over HTTP. They are settings (res/values/strings.xml),
 * not literals: playhub_login_function_url, storage_base_url.
 */
class APIEnvironmentManager private constructor() {

    /** The Playhub login function: takes the redirect's code and state, answers {token}. */
    fun playHubLoginFunction(): String =
        MyApplication.getAppContext()?.getString(R.string.playhub_login_function_url).orEmpty()

    /** The content storage host (images and audio files under /App/...). */
    fun storageURL(): String =
        MyApplication.getAppContext()?.getString(R.string.storage_base_url).orEmpty()

    companion object {
        private val instance = APIEnvironmentManager()

        fun getInstance(): APIEnvironmentManager = instance
    }
}
