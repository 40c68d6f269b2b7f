/*
 * Shows a time-limited purchase offer screen built from an offer map. The map comes either from
 * the launching intent's "args" extra or from a cached today-offer map keyed by language and user.
 * checkOfferPaywall picks the source and hands it to populatePaywall, which fills images, colors
 * and texts, asks PurchaseService for the price, wires the buy, close and share actions, and
 * starts a countdown. The lifecycle callbacks share the isPaused, shouldRestart and isExpired
 * flags. Leaving the screen marks it for a rebuild on the next resume unless the offer has
 * expired. A finished countdown either restarts the main activity or, while paused, only shows an
 * expiry message.
 */
package br.com.lorderen.zen.activities

import br.com.lorderen.zen.MainActivity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import br.com.lorderen.zen.R
import br.com.lorderen.zen.fragments.BlurFragment
import br.com.lorderen.zen.fragments.TabToday
import br.com.lorderen.zen.models.My
import br.com.lorderen.zen.services.PurchaseService
import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.AppManager
import br.com.lorderen.zen.Cache
import br.com.lorderen.zen.utils.KotlinUtils
import br.com.lorderen.zen.utils.LocaleManager
import br.com.lorderen.zen.utils.Nav
import br.com.lorderen.zen.utils.Utils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.TimerTask

class OfferPaywallActivity : AppCompatActivity() {
	var TAG = "OfferPaywallActivity"
	/**
	 * True between onPause and onResume; the countdown's onFinish reads it to choose between
	 * restarting and only flagging expiry.
	 */
	var isPaused = false
	/**
	 * Set by onPause, onStop and onDestroy; onResume consumes it to rebuild the paywall once.
	 */
	private var shouldRestart = false
	/**
	 * Set only when the countdown ends while paused, and from then on it stops onResume from
	 * rebuilding the paywall.
	 */
	var isExpired = false
	var task: TimerTask? = null
	/**
	 * Set when the offer's "hide_share" is true; it also removes the period wording from the price
	 * terms text.
	 */
	var shouldHideShare = false
	private var mContext: Context? = null
	private var timer: CountDownTimer? = null
	/**
	 * Product id taken from the offer's "in_app_android" value and used to build the
	 * PurchaseService.
	 */
	private var purchaseId: String = ""
	var mBlurFrag: Fragment? = null
	/**
	 * Only set when the offer map nests a "paywall" map; it is sent along with the share link.
	 */
	var offerId: String? = null
	/**
	 * Cached map read when the intent carries no offer; its "offer" entry holds the offer map.
	 */
	private var todayOfferInfo: HashMap<String, Any?>? = null
	
	override fun onResume() {
		Log.i(TAG, "onResume")
		isPaused = false
		super.onResume()
		// onPause always sets shouldRestart, so every return to the screen rebuilds the paywall,
		// which also cancels and restarts the countdown.
		if (shouldRestart && !isExpired) {
			shouldRestart = false
			checkOfferPaywall()
		}
	}
	
	/**
	 * Opens MainActivity through Nav, passing "Goals" when true, marks "deeplink" as prepared on
	 * AppManager, then finishes this screen.
	 */
	private fun restartMainActivity(shouldShowGoals: Boolean) {
		Log.i(TAG, "shouldShowGoals: " + shouldShowGoals)
		if(shouldShowGoals){
			Nav.restartActivity(this,
				MainActivity::class.java,
				"Goals")
			AppManager.getInstance().setPrepared("deeplink")
		}else{
			Nav.restartActivity(this,
				MainActivity::class.java)
			AppManager.getInstance().setPrepared("deeplink")
		}
		finish()
	}
	
	/**
	 * Saves "true" under the uid plus "shouldShowGoalsFrag" key and clears TabToday's stored offer
	 * info. It runs on pause, stop and destroy, so one exit can repeat it several times.
	 */
	private fun resetControllerVariablesAndTodayOffer() {
		Cache.getInstance()
			.save(UserManager.getInstance().getUid() + "shouldShowGoalsFrag", "true")
			TabToday.nullifyTodayOfferInfo()
	}
	
	override fun onPause() {
		Log.i(TAG, "onPause")
		isPaused = true
		super.onPause()
		shouldRestart = true
		resetControllerVariablesAndTodayOffer()
	}
	
	override fun onDestroy() {
		Log.i(TAG, "onDestroy")
		super.onDestroy()
		shouldRestart = true
		resetControllerVariablesAndTodayOffer()
		// Stops the countdown so its onFinish cannot restart MainActivity after this screen is
		// gone.
		try {
			timer?.cancel()
		}catch (e:Exception){
			Log.i("OfferPaywalAct ERROR", "timer.cancel: $e")
		}
	}
	
	override fun onStop() {
		Log.i(TAG, "onStop")
		super.onStop()
		shouldRestart = true
		resetControllerVariablesAndTodayOffer()
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		mContext = this
		// Missing setup info is only reported to Crashlytics as a non-fatal exception; the screen
		// still loads.
		if (My.setupInfo == null) {
			try {
				throw RuntimeException("Setup null")
			} catch (e: Exception) {
				FirebaseCrashlytics.getInstance().recordException(e)
			}
		}
		Utils.setContentView(this, R.layout.paywall_offer)
		checkOfferPaywall()
	}
	
	/**
	 * If the map has a "paywall" entry, that nested map supplies every display value and
	 * "offer_id"; otherwise the map itself is used and its "id" goes to analytics. isOfferCached
	 * only chooses the countdown length.
	 */
	private fun populatePaywall(offer: HashMap<String, Any?>, isOfferCached:Boolean) {
		
		val paywallVar: HashMap<String, Any?>
		val bundle = Bundle()
		if (offer["paywall"] !=null) {
			val paywall = offer["paywall"]
			paywallVar = paywall as HashMap<String, Any?>
			offerId = paywallVar["offer_id"].toString()
			bundle.putString("title", "Show Offer")
			bundle.putString("id", paywallVar["offer_id"].toString())
			bundle.putString("inapp", paywallVar["in_app_android"].toString())
		} else {
			paywallVar = offer
			bundle.putString("title", "Show Offer")
			bundle.putString("id", offer["id"].toString())
			bundle.putString("inapp", offer["in_app_android"].toString())
		}
		Utils.analyticsEvents(
			this,
			"app_screen",
			null,
			null,
			bundle
		)
		
		val circularProgressDrawable = CircularProgressDrawable(this)
		circularProgressDrawable.strokeWidth = 5f
		circularProgressDrawable.centerRadius = 30f
		circularProgressDrawable.start()
		
		// Image load failures are swallowed, so a bad URL leaves the view empty instead of
		// stopping setup.
		try {
			val glideCache = Glide.with(applicationContext)
				.load(paywallVar["banner_image"])
				.placeholder(circularProgressDrawable)
				.transition(DrawableTransitionOptions.withCrossFade())
			glideCache.into(findViewById<ImageView>(R.id.offer_paywall_banner_img))
		} catch (_: Exception) {
		}
		try {
			val glideCache = Glide.with(applicationContext)
				.load(paywallVar["bg_image"])
				.transition(DrawableTransitionOptions.withCrossFade())
			glideCache.into(findViewById<ImageView>(R.id.offer_paywall_bg))
		} catch (_: Exception) {
		}
		val btnBuyAvailable = findViewById<Button>(R.id.btn_offer_paywall)
		val btnClose = findViewById<View>(R.id.closePaywallButton)
		val unwrappedDrawable = btnBuyAvailable.background
		val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable)
		// Colors may arrive with or without a leading '#': "FF8800" becomes "#FF8800" and
		// "#FF8800" is kept. A missing key gives "null", which becomes "#null"; parseColor rejects
		// it inside the try below, and the error is only logged. An empty string makes
		// buttonColor[0] throw.
		var buttonColor = paywallVar["button_color"].toString()
		buttonColor = if (buttonColor[0] == '#') {
			buttonColor
		} else {
			"#$buttonColor"
		}
		try {
			DrawableCompat.setTint(wrappedDrawable, Color.parseColor(buttonColor))
			btnBuyAvailable.background = wrappedDrawable
		} catch (e: Exception) {
			Log.i(TAG, "DrawableCompat.setTint: $e")
		}
		btnBuyAvailable.text = paywallVar["button_text"].toString()
		var buttonTextColor = paywallVar["button_text_color"].toString()
		buttonTextColor = if (buttonTextColor[0] == '#') {
			buttonTextColor
		} else {
			"#$buttonTextColor"
		}
		try {
			btnBuyAvailable.setTextColor(Color.parseColor(buttonTextColor))
		} catch (e: Exception) {
			Log.i(TAG, "button.setTextColor: $e")
		}
		// Banner text is shown only when present and neither the literal "null" nor empty;
		// otherwise the view keeps its layout visibility.
		if (paywallVar["banner_text"] != null && paywallVar["banner_text"] != "null" && paywallVar["banner_text"] != "") {
			val banner_text = findViewById<View>(R.id._offer_paywall_banner_text) as TextView
			banner_text.visibility = View.VISIBLE
			banner_text.text = paywallVar["banner_text"].toString()
		}
		val offerCountDownText = findViewById<TextView>(R.id.offerCountDownText)
		var buttonTimerColor = paywallVar["timer_color"].toString()
		buttonTimerColor = if (buttonTimerColor[0] == '#') {
			buttonTimerColor
		} else {
			"#$buttonTimerColor"
		}
		try {
			offerCountDownText.setTextColor(Color.parseColor(buttonTimerColor))
		} catch (e: Exception) {
			Log.i(TAG, "offerCountDownText.setTextColor: $e")
		}
		val tvOfferLabel = findViewById<TextView>(R.id.offer_label)
		tvOfferLabel.text = paywallVar["offer_label"].toString()
		
		val tvPrivacy = findViewById<TextView>(R.id.offer_paywall_privacy)
		val tvTermsAnd = findViewById<TextView>(R.id.offer_paywall_terms_and)
		val tvTermsOf = findViewById<TextView>(R.id.offer_paywall_terms_of)
		val clShareOffer = findViewById<ConstraintLayout>(R.id.cl_share_offer)
		
		// Only a Boolean true hides the share block; the "no" written to the cache records that
		// sharing is off.
		if(paywallVar["hide_share"] !=null){
			if(paywallVar["hide_share"] == true){
				shouldHideShare = true
				clShareOffer.visibility = View.GONE
				Cache.getInstance()
					.save("should_share_offer", "no")
			}
		}
		
		tvPrivacy.text =Utils.getMarkwonString(
			this,
			getString(R.string.paywall_privacy_policy)
		)
		val lang = UserManager.getInstance().getDefaultLanguage(this)
		// Picks the connector between the two legal links by language code: "e" for pt, "y" for es
		// and "and" for any other.
		tvTermsAnd.text =
			if (lang == "pt") "e" else if (lang == "es") "y" else "and"
		tvTermsOf.text = Utils.getMarkwonString(
			this,
			getString(R.string.paywall_terms_of_use)
		)
		tvPrivacy.setOnClickListener {
			startActivity(
				Intent(
					Intent.ACTION_VIEW,
					Uri.parse(getString(R.string.url_question_6))
				))
		}
		tvTermsOf.setOnClickListener {
			startActivity(
				Intent(
					Intent.ACTION_VIEW,
					Uri.parse(getString(R.string.url_question_7))
				)
			)
		}
		// The share link's params carry action "offer", the language and offerId, which stays null
		// when the offer had no nested paywall map.
		clShareOffer.setOnClickListener {
			val params = HashMap<String, Any?>()
			params["action"] = "offer"
			params["language"] = lang
			params["offerId"] = offerId
			KotlinUtils.createDynamicLink(
				this,
				hashMapOf(
					"uid" to UserManager.getInstance().getUid(),
					"params" to params
				),
				resources.getString(R.string.invite_offer_share_text),
				null
			)
		}
		val inAppAndroid = paywallVar["in_app_android"].toString()
		purchaseId = inAppAndroid
		Log.i(TAG, "purchaseId: $purchaseId")
		Log.i(TAG, "in_app_android: "+ paywallVar["in_app_android"])
		// PurchaseService is built with the product id; skuDetails answers asynchronously with the
		// localized price, which fills the terms text.
		val purchaseService = PurchaseService(this, purchaseId, "")
		purchaseService.skuDetails(object : PurchaseService.Callback {
			override fun done(price: String, price_currency_code: String, price_amount: Long) {
				Log.i(TAG, "skuDetails done")
				
				val p = findViewById<TextView>(R.id.offer_paywall_tv_terms)
				try {
					p.setTextColor(Color.parseColor(buttonColor))
				} catch (e: Exception) {
					Log.i(TAG, "DrawableCompat.setTint: $e")
				}
				// The terms template holds {period}, {price} and {account}. With sharing hidden,
				// {period} is dropped; otherwise it gets the lowercased year plan string.
				val term = getString(R.string.payment_button_terms)
				val termPlan:String
				if(shouldHideShare){
					termPlan = term.replace("{period}", "")
				}else{
					termPlan = term.replace("{period}", getString(R.string.paywall_year_plan).lowercase())
				}
				
				p.text = termPlan
					.replace("{price}", price)
					.replace("{account}", "Google")
			}
		})
		
		// A tap does nothing unless the offer map has "offer_id". With it, the purchase starts and
		// the blur fragment covers the screen, and the progress bar appears 3 seconds later.
		btnBuyAvailable.setOnClickListener{
			val fm = supportFragmentManager
			val ft = fm.beginTransaction()
			if(paywallVar["offer_id"] != null ){
				val offer_id = paywallVar["offer_id"].toString()
				purchaseService.buyItem(offer_id, object : PurchaseService.BuyItemCallback {
					override fun done(s: String?) {
						Log.i(TAG, "buyItem CallBack Result: $s")
						// A cancelled purchase removes the blur fragment and hides the overlay and
						// progress bar after 500 ms. Any other result, null included, restarts
						// MainActivity without goals.
						if (s=="CANCELLED") {
							Utils.delay(500){
								val fm = supportFragmentManager
								val ft = fm.beginTransaction()
								if(fm.findFragmentByTag("Blur") !=null){
									ft.remove(fm.findFragmentByTag("Blur")!!)
									ft.commitAllowingStateLoss()
								}
								findViewById<View>(R.id.offer_paywall_blur_fragment).visibility = View.GONE
								findViewById<View>(R.id.offer_paywall_progress_bar).visibility = View.GONE
							}
						}else{
							restartMainActivity(false)
						}
					}
				})
				// One BlurFragment instance is reused across taps.
				if(mBlurFrag ==null)mBlurFrag = BlurFragment()
				findViewById<View>(R.id.offer_paywall_blur_fragment).visibility = View.VISIBLE
				ft.add(R.id.offer_paywall_blur_fragment, mBlurFrag!!, "Blur")
					.addToBackStack("Blur")
				ft.commitAllowingStateLoss()
				
				Utils.delay(3000){
					findViewById<View>(R.id.offer_paywall_progress_bar).visibility = View.VISIBLE
				}
				
			}
		}
		// Anonymous users go back to MainActivity with goals; all others just close this screen.
		btnClose.setOnClickListener {
			val isAnonymous = UserManager.getInstance().isAnonymously()
			if(isAnonymous){
				restartMainActivity(true)
			}
			finish()
		}
		
			// The countdown runs only when "minutes" is present and non-empty; its value does not
			// set the length.
			if (paywallVar["minutes"] !=null && paywallVar["minutes"].toString().isNotEmpty()) {
				val calendar = Calendar.getInstance()
				val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
				// Formatting and parsing again drops the milliseconds from the current time.
				val now = dateFormat.parse(dateFormat.format(calendar.time)).time
				val midnightCurrentDay = calculateMidNightTimeLimit(now)
				val millisDiff: Long
				// Cached offers run until the end of the day, others for a fixed interval
				millisDiff = if(isOfferCached){
					midnightCurrentDay - now
				}else{
					180000
				}
				// Example: at 22:00:00 a cached offer gets 23:59:00 minus now, which is 7,140,000
				// ms, and an intent offer gets 180000 ms, three minutes. From 23:59:00 on, a
				// cached offer's difference is zero or less, so the screen closes.
				if (millisDiff > 0) {
					try {
						// Cancelling the previous timer keeps a rebuild from onResume from running
						// two countdowns on the same text.
						if(timer !=null)timer!!.cancel()
					}catch (e:Exception){
						Log.i("OfferPaywalAct ERROR", "timer.cancel: $e")
					}
					timer = object : CountDownTimer(millisDiff, 1000) {
						override fun onTick(dt: Long) {
							// The remaining milliseconds are formatted as a GMT clock time to show
							// a duration: 7,140,000 ms displays as 01:59:00.
							val displayFormat: SimpleDateFormat =
								SimpleDateFormat("HH:mm:ss")
							displayFormat.timeZone = TimeZone.getTimeZone("gmt")
							val formattedTime = displayFormat.format(Date(dt))
							offerCountDownText.text = formattedTime
						}
						
						override fun onFinish() {
							// When the screen is visible, an ended offer returns to MainActivity
							// with goals. When paused, isExpired blocks the rebuild on resume and
							// a short message is shown instead.
							if(!isPaused){
								restartMainActivity(true)
							}else{
								isExpired = true
								Utils.shortMsg(getString(R.string.offers_journey_expired_alert))
							}
						}
					}
					timer!!.start()
				}else{
					finish()
				}
			}
	}
	
	private fun checkOfferPaywall() {
		// An offer passed in the intent wins and gets the fixed countdown. Otherwise the language
		// is resolved and the cached map under "<lang>-offline_today_uid_<uid>" is used, and the
		// screen closes if none is cached.
		val offer =  intent.getSerializableExtra("args") as? HashMap<String, Any?>
		if(offer !=null){
			populatePaywall(offer, false)
		}else{
			var lang = LocaleManager().getLanguage(mContext)
			val phoneLanguage = Utils.getSystemLanguage()
			
			// The system language replaces the saved one only when it is pt, en or es, TabToday
			// has a context, and the user has not set a language explicitly.
			if(phoneLanguage =="pt" || phoneLanguage =="en" || phoneLanguage =="es"){
				if (TabToday.mContext == null) {
					lang = LocaleManager().getLanguage(mContext)
				} else if (LocaleManager().isUserSet(mContext!!)) {
					lang = LocaleManager().getLanguage(mContext)
				} else {
					lang = phoneLanguage
				}
			}
			
			todayOfferInfo = (Cache.getInstance()
				.getMap(lang +
						"-offline_today_uid_" + UserManager.getInstance().getUid())) as HashMap<String, Any?>?
			if (todayOfferInfo !=null) {
				val todayOffer = todayOfferInfo!!["offer"] as HashMap<String, Any?>
				populatePaywall(todayOffer, true)
			}else{
				finish()
			}
		}
	}
		
	@Throws(ParseException::class)
	fun calculateMidNightTimeLimit(todayTimeMilliseconds:Long ):Long{
		val calendar = Calendar.getInstance()
		calendar.timeInMillis = todayTimeMilliseconds
		val returnedDate = SimpleDateFormat(
			"yyyy-MM-dd",
			Locale.getDefault()
		).format(calendar.time)
		val dateString = "$returnedDate 23:59:00"
		val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
		val midNightDate = dateFormat.parse(dateString)
		val midNightTimeLimitMilliseconds = midNightDate!!.time
		return midNightTimeLimitMilliseconds
	}
	
}
