package br.com.lorderen.zen.services

import br.com.lorderen.zen.R

/**
 * The addresses and key of the content API and of the ads API. They are settings
 * (res/values/settings.xml), not literals: api_base_url, api_ads_base_url, api_key.
 */
class APIEnvironmentManager private constructor() {

    fun baseURL(): String = setting(R.string.api_base_url)

    fun adsBaseURL(): String = setting(R.string.api_ads_base_url)

    fun apikey(): String = setting(R.string.api_key)

    private fun setting(id: Int): String =
        MyApplication.getAppContext()?.getString(id).orEmpty().trimEnd('/')

    companion object {
        @get:JvmName("instance")
        val instance: APIEnvironmentManager by lazy { APIEnvironmentManager() }

        fun getInstance(): APIEnvironmentManager = instance
    }
}
