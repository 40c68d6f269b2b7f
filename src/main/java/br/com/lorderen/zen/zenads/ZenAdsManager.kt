/*
 * Keeps the shared state for in-app banners, fetches banner data from the ads service, reports
 * banner clicks and refreshes the three banners on the Today tab. fetchBanners posts the user's
 * id, subscription, language and app id on an IO coroutine, saves the parsed list through
 * ZenAdsLocalDataManager or reloads the saved list on failure, and then checkAndSetAdsAvailability
 * turns the slot ids into show flags and forces updateTodayAdsIfNeeded to run. That call runs at
 * most once per 30 minutes of elapsedRealtime unless the timestamp has been pushed back, and hands
 * off to updateBanners, which works on the main thread and creates, repopulates or hides the Today
 * banner views. The resetCalled flag links reset, the fetch path and updateBanners; the Today slot
 * indices persist through Cache while every other field lives only in memory. initialize must run
 * before fetchBanners or the browser branch of open, since both read the late-initialized context.
 */
package br.com.lorderen.zen.zenads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import br.com.lorderen.zen.R
import br.com.lorderen.zen.fragments.TabToday
import br.com.lorderen.zen.models.My
import br.com.lorderen.zen.services.APIEnvironmentManager
import br.com.lorderen.zen.services.BannersManager
import br.com.lorderen.zen.services.MyApplication
import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.Cache
import br.com.lorderen.zen.utils.LocaleManager
import br.com.lorderen.zen.utils.Nav
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Java-style accessor of the shared instance, as the callers spell it. */
fun ZenAdsManager.Companion.getInstance(): ZenAdsManager = ZenAdsManager.instance

/**
 * Only one instance exists, created lazily on first access through instance; the private
 * constructor blocks any other construction.
 */
class ZenAdsManager private constructor() {

    companion object {
        val instance: ZenAdsManager by lazy { ZenAdsManager() }
    }

    /**
     * Set by initialize; reading it earlier throws UninitializedPropertyAccessException, which
     * fetchBanners and the browser branch of open would hit.
     */
    private lateinit var context: Context

    /**
     * Set by reset, and by updateBanners when forceResetCalled is on; while set, the next fetched
     * update clears the persisted indices and creates the banners instead of repopulating them,
     * then clears this flag again.
     */
    var resetCalled = false
    var forceResetCalled = false

    private var timer: Timer? = null
    private var secondsElapsed = 0

    /**
     * Milliseconds of SystemClock.elapsedRealtime at the last Today refresh; starting at 0 means
     * the first check passes only once the device has been up for 30 minutes, unless reset or
     * checkAndSetAdsAvailability pushes it back first.
     */
    var lastUpdateTime: Long = 0

    var showContentBanner: Boolean = false
    var currentIndexContentBanner: Int = -1
    var indexProfileBanner: Int = 0
    var profileShowBannerOnce = false

    var showTodayTopSlimBanner: Boolean = false
    var showTodayTopBanner: Boolean = false
    var showTodayMiddleSlimBanner: Boolean = false

    // Os índices dos banners da aba Hoje são salvos de forma persistente.
    var currentIndexTodayTopSlimBanner: Int
        get() = Cache.getInstance().getInt(currentIndexTodayTopSlimBannerKey, -1)
        set(value) = Cache.getInstance().saveInt(currentIndexTodayTopSlimBannerKey, value)

    var currentIndexTodayTopBanner: Int
        get() = Cache.getInstance().getInt(currentIndexTodayTopBannerKey, -1)
        set(value) = Cache.getInstance().saveInt(currentIndexTodayTopBannerKey, value)

    var currentIndexTodayMiddleSlimBanner: Int
        get() = Cache.getInstance().getInt(currentIndexTodayMiddleSlimKey, -1)
        set(value) = Cache.getInstance().saveInt(currentIndexTodayMiddleSlimKey, value)

    var showProfileScrollBanner: Boolean = false
    var currentIndexProfileScrollBanner: Int = -1
    var callImpressionTodayTopSlimBanner: Boolean = true
    var callImpressionTodayTopBanner: Boolean = true
    var callImpressionTodayMiddleSlimBanner: Boolean = true

    var lastImpressionTimeContent: MutableMap<String, Date> = HashMap()
    var lastImpressionTimeProfile: MutableMap<Int, Date> = HashMap()
    var backButtonPressed: Boolean = false
    var countingImpressionToday = false

    // Chaves de cache dos índices
    private var currentIndexTodayTopSlimBannerKey = "TodayTopSlimBannerCurrentIndex"
    private var currentIndexTodayTopBannerKey = "TodayTopBannerCurrentIndex"
    private var currentIndexTodayMiddleSlimKey = "TodayMiddleSlimBannerCurrentIndex"

    fun initialize(context: Context) {
        this.context = context
    }

    /**
     * Counts seconds on a java.util.Timer thread: the first task runs at once and then every 1000
     * ms, so the count reaches 30 on the thirtieth run, about 29 s after start, and startCounting
     * then zeroes it, cancels this timer and schedules a new one.
     */
    fun startCounting() {
        secondsElapsed = 0
        // Cancelling first keeps at most one counting timer alive when startCounting is called
        // again, including when it is called from inside the running task.
        timer?.cancel()
        timer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    secondsElapsed++
                    if (secondsElapsed >= 30) {
                        startCounting()
                    }
                }
            }, 0, 1000L)
        }
    }

    /**
     * Same rule as the timer task: the pre-increment means the call that takes the count from 29
     * to 30 restarts counting.
     */
    private fun tick() {
        if (++secondsElapsed >= 30) {
            startCounting()
        }
    }

    /**
     * Marks the Today banners for a full rebuild: it hides every slot, drops the persisted indices
     * to -1 and sets resetCalled, so the next fetched updateBanners creates the views again.
     */
    fun reset() {
        // Recua o horário da última atualização para a próxima passar na checagem de tempo
        instance.lastUpdateTime = SystemClock.elapsedRealtime() - 30 * 60 * 1000

        // Reseta o estado dos anúncios e os índices persistidos
        instance.showTodayTopSlimBanner = false
        instance.showTodayTopBanner = false
        instance.showTodayMiddleSlimBanner = false
        instance.currentIndexTodayTopSlimBanner = -1
        instance.currentIndexTodayTopBanner = -1
        instance.currentIndexTodayMiddleSlimBanner = -1

        BannersManager.instance.lastCallTime = 0
        instance.resetCalled = true
    }

    /**
     * Links containing "cloudfunctions" open inside ZenAdsWebViewActivity from the main activity,
     * passed as a banner_target extra; all other links go to the browser through the initialized
     * context.
     */
    fun open(link: String) {
        if (link.contains("cloudfunctions")) {
            val uid = UserManager.getInstance().uid
            var url = link
            // The {uid} placeholder is replaced only when a uid is known, otherwise the link keeps
            // it; for example a link ending in ?u={uid} with uid abc ends in ?u=abc.
            if (url.contains("{uid}") && uid != null) {
                url = url.replace("{uid}", uid)
            }
            val activity = MyApplication.mainActivity
            Nav.goToActivity(activity, ZenAdsWebViewActivity::class.java, arrayOf("banner_target=$url"))
        } else {
            Nav.openBrowser(context, link)
        }
    }

    /**
     * Refreshes the Today banners only when at least 30 minutes have passed since lastUpdateTime
     * and then records the new time; isFetched tells updateBanners whether the data came from a
     * fetch.
     */
    fun updateTodayAdsIfNeeded(isFetched: Boolean) {
        val currentTime = SystemClock.elapsedRealtime()
        val timeDifference = currentTime - lastUpdateTime

        // 30 * 60 * 1000 is 1,800,000 ms; with lastUpdateTime 4,000,000 and now 5,000,000 the
        // difference of 1,000,000 is too small and nothing happens.
        if (timeDifference >= 30 * 60 * 1000) { // 30 minutos
            updateBanners(isFetched)
            lastUpdateTime = currentTime
        }
    }

    /**
     * Posts its work to the main looper because it touches views and can be reached from the IO
     * coroutine of fetchBanners; the flags are read when the post runs, not when it is queued.
     */
    private fun updateBanners(isFetched: Boolean) {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            // A fetched update after reset drops the persisted indices back to -1 before any
            // banner is built.
            if (isFetched && instance.resetCalled) {
                instance.currentIndexTodayTopSlimBanner = -1
                instance.currentIndexTodayTopBanner = -1
                instance.currentIndexTodayMiddleSlimBanner = -1
            }
            // While forceResetCalled is on, every fetched update becomes a rebuild by setting
            // resetCalled.
            if (isFetched && instance.forceResetCalled) {
                instance.resetCalled = true
            }
            // Without the Today fragment view nothing is drawn, but the flag handling before and
            // after this block still runs.
            if (TabToday.companionFragmentView != null) {
                // Non-fetched updates always refresh the views; fetched ones do so only when a
                // reset is pending.
                if (!isFetched || resetCalled) {
                    val view = TabToday.companionFragmentView!!
                    // If any of the three views is missing, the whole post returns here, which
                    // also skips clearing resetCalled at the end, so the rebuild stays pending for
                    // the next pass.
                    val todayTopSlimBanner = view.findViewById<TodayTopSlimBanner>(R.id.today_top_slim_banner) ?: return@post
                    val syncdTodayTopSlimBanner = view.findViewById<TodayMiddleSlimBanner>(R.id.synced_today_top_slim_banner) ?: return@post
                    val todayTopBanner = view.findViewById<TodayTopBanner>(R.id.today_scroll_view_banner) ?: return@post

                    // isBannerCreated is cleared on all three views before any slot is handled,
                    // including slots that end up hidden below.
                    todayTopSlimBanner.isBannerCreated = false
                    syncdTodayTopSlimBanner.isBannerCreated = false
                    todayTopBanner.isBannerCreated = false

                    // Each slot follows the same rule: with its show flag off the view is set to
                    // GONE; with it on, a pending reset creates the banner and otherwise populate
                    // refreshes it.
                    if (instance.showTodayTopSlimBanner) {
                        if (instance.resetCalled) {
                            view.findViewById<TodayTopSlimBanner>(R.id.today_top_slim_banner).createTopSlimBannerIfNeeded(view)
                        } else {
                            view.findViewById<TodayTopSlimBanner>(R.id.today_top_slim_banner).populate()
                        }
                    } else {
                        view.findViewById<TodayTopSlimBanner>(R.id.today_top_slim_banner).visibility = View.GONE
                    }

                    if (instance.showTodayTopBanner) {
                        if (instance.resetCalled) {
                            view.findViewById<TodayTopBanner>(R.id.today_scroll_view_banner).createTopBannerIfNeeded(view)
                        } else {
                            view.findViewById<TodayTopBanner>(R.id.today_scroll_view_banner).populate()
                        }
                    } else {
                        view.findViewById<TodayTopBanner>(R.id.today_scroll_view_banner).visibility = View.GONE
                    }

                    if (instance.showTodayMiddleSlimBanner) {
                        if (instance.resetCalled) {
                            view.findViewById<TodayMiddleSlimBanner>(R.id.synced_today_top_slim_banner).createMiddleSlimBannerIfNeeded(view)
                        } else {
                            view.findViewById<TodayMiddleSlimBanner>(R.id.synced_today_top_slim_banner).populate()
                        }
                    } else {
                        view.findViewById<TodayMiddleSlimBanner>(R.id.synced_today_top_slim_banner).visibility = View.GONE
                    }
                }
            }
            // Clearing resetCalled only after a fetched pass means a non-fetched pass cannot use
            // up a pending reset.
            if (isFetched && instance.resetCalled) {
                instance.resetCalled = false
            }
        }
    }

    /**
     * A null list leaves every flag as it was and triggers no update; an empty list turns all
     * three Today slots off and still runs the update.
     */
    private fun checkAndSetAdsAvailability(zenAdsDataList: List<ZenAdData>?) {
        zenAdsDataList ?: return

        // Backdating the timestamp lets the updateTodayAdsIfNeeded call below pass the time check.
        instance.lastUpdateTime = SystemClock.elapsedRealtime() - 30 * 60 * 1000

        // Define o estado de exibição, não o índice
        instance.showTodayTopSlimBanner = false
        instance.showTodayTopBanner = false
        instance.showTodayMiddleSlimBanner = false

        // Slot ids outside the three Today slots are ignored, and a repeated slot id just sets the
        // same flag again.
        for (ad in zenAdsDataList) {
            when (ad.slotId) {
                "zenapp-home-top-slim-banner" -> instance.showTodayTopSlimBanner = true
                "zenapp-home-top-banner" -> instance.showTodayTopBanner = true
                "zenapp-home-middle-slim-banner" -> instance.showTodayMiddleSlimBanner = true
            }
        }
        // Runs on the caller's thread, which is the IO coroutine when called from fetchBanners;
        // updateBanners then moves the view work to the main thread.
        updateTodayAdsIfNeeded(true)
    }

    // Método para construir a string de parâmetros
    private fun buildParamsString(params: Map<String, Any>): String {
        // Encodes every key and value with URLEncoder in UTF-8 after toString and joins the pairs
        // with & in the map's iteration order; for a = "x y" and b = 1 the result is a=x+y&b=1.
        val paramsString = StringBuilder()
        var isFirst = true

        for ((key, value) in params) {
            if (isFirst) {
                isFirst = false
            } else {
                paramsString.append("&")
            }
            paramsString.append(URLEncoder.encode(key, "UTF-8"))
            paramsString.append("=")
            paramsString.append(URLEncoder.encode(value.toString(), "UTF-8"))
        }

        return paramsString.toString()
    }

    // Função para fazer a chamada HTTP POST
    fun fetchBanners() {
        // Runs in GlobalScope on the IO dispatcher, so the work is not tied to any screen's
        // lifecycle and the network call stays off the main thread.
        GlobalScope.launch(Dispatchers.IO) {

            // Obtendo o status da subscrição
            val offlineSubscriptionStatus = Cache.getInstance().getMap("offline_subscriptionStatus") as? HashMap<String, Any>

            var providerName = offlineSubscriptionStatus?.get("providerName") as? String ?: "SEM PROVIDER"
            var promotionalCode = offlineSubscriptionStatus?.get("code") as? String ?: ""


            // Non-subscribers always send SEM PROVIDER and an empty code, whatever the cached
            // subscription status holds.
            if (!My.isSubscriber) {
                providerName = "SEM PROVIDER"
                promotionalCode = ""
            }

            val languageCode = LocaleManager().getLanguage()!!

            // mapOf keeps insertion order, so the request body lists these keys in this order.
            val params = mapOf(
                "user_id" to UserManager.getInstance().uid,
                "provider" to providerName,
                "promotional_code" to promotionalCode,
                "language" to languageCode,
                "app_id" to "zenapp",
            )

            val uri = APIEnvironmentManager.instance.adsBaseURL() + "/banner/fetch"
            val url = URL(uri)

            // The connection is created before the try, so only failures inside the try fall back
            // to the saved data, and finally disconnects in every case.
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.setRequestProperty("api-key", APIEnvironmentManager.instance.apikey())
            connection.doOutput = true

            try {
                // Convertendo os parâmetros para uma string no formato "key1=value1&key2=value2"
                val postData = buildParamsString(params)

                val outputStream = connection.outputStream
                val writer = DataOutputStream(outputStream)
                writer.write(postData.toByteArray(Charsets.UTF_8))
                writer.flush()
                writer.close()

                // Reading inputStream completes the request; HttpURLConnection throws an
                // IOException here for error status codes, which leads to the saved-data fallback.
                val inputStream = connection.inputStream
                val responseText = inputStream.bufferedReader().use { it.readText() }
                val json = JSONObject(responseText)
                val resultsArray = json.optJSONArray("results")

                val zenAdsDataList = mutableListOf<ZenAdData>()

                // A response without a results array yields an empty list, which is saved and then
                // turns off every Today slot.
                resultsArray?.let { array ->
                    for (i in 0 until array.length()) {
                        val adObject = array.getJSONObject(i)
                        val zenAdData = ZenAdData.fromJsonObject(adObject)
                        zenAdsDataList.add(zenAdData)
                    }
                }

                // Salvar os dados localmente
                val localManager = ZenAdsLocalDataManager(context)
                // Saving comes before applying, so the fallback path later loads what the last
                // successful fetch returned.
                localManager.saveZenAdsDataLocally(zenAdsDataList)

                checkAndSetAdsAvailability(zenAdsDataList)

            } catch (e: Exception) {
                // Em caso de erro, usa os dados salvos localmente
                val localManager = ZenAdsLocalDataManager(context)
                // Any exception while writing, reading or parsing loads the last saved list
                // instead; a null result leaves the current flags as they are.
                val loadedAds = localManager.loadZenAdsDataLocally()
                checkAndSetAdsAvailability(loadedAds)
            } finally {
                connection.disconnect()
            }
        }
    }

    // Função para registrar um clique no banner
    fun clickBanner(bannerId: String, slotId: String) {
        // Posts a click event with the same user fields as fetchBanners plus the banner and slot
        // ids; the response content is never read and any exception inside the try is discarded.
        GlobalScope.launch(Dispatchers.IO) {

            // Obtendo o status da subscrição
            val offlineSubscriptionStatus = Cache.getInstance().getMap("offline_subscriptionStatus") as? HashMap<String, Any>

            var providerName = offlineSubscriptionStatus?.get("providerName") as? String ?: "SEM PROVIDER"
            var promotionalCode = offlineSubscriptionStatus?.get("code") as? String ?: ""


            if (!My.isSubscriber) {
                providerName = "SEM PROVIDER"
                promotionalCode = ""
            }

            val languageCode = LocaleManager().getLanguage()!!

            val params = mapOf(
                "banner_id" to bannerId,
                "slot_id" to slotId,
                "user_id" to UserManager.getInstance().uid,
                "provider" to providerName,
                "promotional_code" to promotionalCode,
                "language" to languageCode,
                "app_id" to "zenapp",
            )

            val uri = APIEnvironmentManager.instance.adsBaseURL() + "/event/click"

            val url = URL(uri)
            val connection = url.openConnection() as HttpURLConnection

            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.setRequestProperty("api-key", APIEnvironmentManager.instance.apikey())
            connection.doOutput = true

            try {
                // Construindo os parâmetros em formato x-www-form-urlencoded
                val postData = buildParamsString(params)

                val writer = DataOutputStream(connection.outputStream)
                writer.write(postData.toByteArray(Charsets.UTF_8))
                writer.flush()
                writer.close()

                // Touching inputStream makes the request run to completion; nothing is read from
                // it.
                connection.inputStream
            } catch (e: Exception) {
            } finally {
                connection.disconnect()
            }
        }
    }

}
