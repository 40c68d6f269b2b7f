/*
 * Shows a quote loaded from Firestore, lets the user pick one of five feelings, type a reason, and
 * send both to a callable cloud function. onCreate inflates the layout, and initLayout looks up
 * every view, reads the quote id from the intent and starts a snapshot listener that fills the
 * quote text and background. Taps on the five frames go through setSelected, which resets the five
 * alpha fields, raises the chosen one and copies them onto the views. Several listeners keep the
 * NestedScrollView scrolled to its bottom while the soft keyboard is open. The layout listener is
 * added in onResume and removed in onPause, and the Firestore registration is removed in
 * onDestroy.
 */
package br.com.lorderen.zen.ui.home

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import br.com.lorderen.zen.R
import br.com.lorderen.zen.databinding.ActivityReflectionFeelingsBinding
import br.com.lorderen.zen.helper.AnalyticsHelper
import br.com.lorderen.zen.ui.BaseActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.functions.FirebaseFunctions

import kotlin.math.roundToInt

class ReflectionFeelingsActivity : BaseActivity() {

    /**
     * Assigned in onCreate before anything reads it; setMaskHeight reads the quote view's layout
     * params through it.
     */
    private lateinit var   binding: ActivityReflectionFeelingsBinding

    private var ivReflectionFeelingsBg: ImageView?=null
    private var vNsvMask: View?=null
    private var quoteId: String?=null
    private var tvQuote: TextView?=null
    private var edtFeelingReason: EditText?=null
    private var nsvFeelings: NestedScrollView?=null
    private var vBalloonSquareVeryBad: View?=null
    private var tvBalloonSquareVeryBad: View?=null
    private var ivSelectedAuraVeryBad: View?=null
    private var vBalloonSquareBad: View?=null
    private var tvBalloonSquareBad: View?=null
    private var ivSelectedAuraBad: View?=null
    private var vBalloonSquareOk: View?=null
    private var tvBalloonSquareOk: View?=null
    private var ivSelectedAuraOk: View?=null
    private var vBalloonSquareWell: View?=null
    private var tvBalloonSquareWell: View?=null
    private var ivSelectedAuraWell: View?=null
    private var vBalloonSquareVeryWell: View?=null
    private var tvBalloonSquareVeryWell: View?=null
    private var ivSelectedAuraVeryWell: View?=null
    private var btnClose: View?=null
    private var btnSendFeeling: Button?=null
    private var btnShareReflection: Button?=null
    private var flVeryBad: View?=null
    private var flBad: View?=null
    private var flOk: View?=null
    private var flWell: View?=null
    private var flVeryWell: View?=null
    /**
     * One alpha per feeling; only okAlpha starts at 1, matching the default selectedFeeling of 3,
     * so "ok" shows as chosen before any tap.
     */
    private var veryBadAlpha = 0.0F
    private var badAlpha= 0.0F
    private var okAlpha= 1.0F
    private var wellAlpha= 0.0F
    private var veryWellAlpha= 0.0F
    /**
     * Holds 1 (very bad) through 5 (very well) as set by the frame taps, and is sent as a string
     * by sendFeeling.
     */
    private var selectedFeeling = 3
    private val TAG: String = "ReflectionFeelings"
    /**
     * Set by populateQuote and removed in onDestroy so the Firestore listener does not outlive the
     * activity.
     */
    private var quoteListener: ListenerRegistration? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityReflectionFeelingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before the listeners below, because every view field is null until initLayout
        // fills it and the !! calls would throw.
        initLayout()

        btnClose!!.setOnClickListener {
            finish()
        }

        flVeryBad!!.setOnClickListener {
            setSelected(1)
        }
        flBad!!.setOnClickListener {
            setSelected(2)
        }
        flOk!!.setOnClickListener {
            setSelected(3)
        }
        flWell!!.setOnClickListener {
            setSelected(4)
        }
        flVeryWell!!.setOnClickListener {
            setSelected(5)
        }

        // The keyboard is hidden first so the form is not covered while the request runs.
        btnSendFeeling!!.setOnClickListener {
            hideKeyboard(this)
            sendFeeling()
        }

        setScrollViewListeners()

    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so the keyboard scroll logic only runs while the
        // activity is in the foreground.
        getRootView(this)
            .viewTreeObserver
            .addOnGlobalLayoutListener(listener)
    }

    override fun onPause() {
        super.onPause()
        getRootView(this)
            .viewTreeObserver
            .removeOnGlobalLayoutListener(listener)
    }

    override fun onDestroy() {
        quoteListener?.remove()
        quoteListener = null
        super.onDestroy()
    }

    // Keeps the bottom of the content visible while the keyboard is open
    private val listener = ViewTreeObserver.OnGlobalLayoutListener {
            // targetY is the distance left to the bottom: with last-child bottom 2000, padding 40,
            // scrollY 800 and height 900, it is 2040 - 1700 = 340, so the view scrolls 340 px
            // down. The scroll is skipped only when scrollY is exactly 130.
            if (isKeyboardOpen(this)) {
                if (nsvFeelings?.scrollY != 130) {
                    val targetY = nsvFeelings?.getChildAt(nsvFeelings?.childCount!!.minus(1))?.bottom!! +
                        nsvFeelings?.paddingBottom!! - (nsvFeelings?.scrollY!!+ nsvFeelings?.height!!)
                    nsvFeelings?.smoothScrollBy(0, targetY)
                }
            }
        }

    /**
     * Installs three hooks on top of the layout listener (text changes, scroll changes, taps on
     * the reason field), all of which scroll the content toward its bottom.
     */
    private fun setScrollViewListeners() {
        edtFeelingReason?.addTextChangedListener(object : TextWatcher {
            // Runs on every keystroke, before and again after the text changes, so the view keeps
            // chasing the bottom as the field grows.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                val targetY = nsvFeelings?.getChildAt(nsvFeelings?.childCount!!.minus(1))?.bottom!! +
                        nsvFeelings?.paddingBottom!! - (nsvFeelings?.scrollY!!+ nsvFeelings?.height!!)
                if (nsvFeelings?.scrollY != 130) {
                    nsvFeelings?.smoothScrollBy(0, targetY)
                }
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val targetY = nsvFeelings?.getChildAt(nsvFeelings?.childCount!!.minus(1))?.bottom!! +
                        nsvFeelings?.paddingBottom!! - (nsvFeelings?.scrollY!!+ nsvFeelings?.height!!)
                if (nsvFeelings?.scrollY != 130) {
                    nsvFeelings?.smoothScrollBy(0, targetY)
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        // Only acts while the keyboard is open: at scrollY 0 it always scrolls back to the bottom;
        // elsewhere it scrolls only when no part of the reason field is visible.
        nsvFeelings?.setOnScrollChangeListener(View.OnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
            val rect = Rect()
            nsvFeelings!!.getHitRect(rect)

            if (isKeyboardOpen(this)) {
                if (scrollY == 0) {
                    val targetY = nsvFeelings?.getChildAt(nsvFeelings?.childCount!!.minus(1))?.bottom!! +
                            nsvFeelings?.paddingBottom!! - (scrollY + nsvFeelings?.height!!)
                    nsvFeelings?.smoothScrollBy(0, targetY)
                } else {
                    // getLocalVisibleRect overwrites the hit rect filled above and returns false
                    // when the field is fully clipped.
                    if (!edtFeelingReason?.getLocalVisibleRect(rect)!!) {
                        val targetY = nsvFeelings?.getChildAt(nsvFeelings?.childCount!!.minus(1))?.bottom!! +
                                nsvFeelings?.paddingBottom!! - (scrollY + nsvFeelings?.height!!)
                        nsvFeelings?.smoothScrollBy(0, targetY)
                    }
                }
            }
        })

        edtFeelingReason!!.setOnClickListener{
            // Both checks are the same test, so this scrolls unless scrollY is exactly 130.
            if (nsvFeelings?.scrollY != 130 && nsvFeelings?.scrollY != 130) {
                val targetY = nsvFeelings?.getChildAt(nsvFeelings?.childCount!!.minus(1))?.bottom!! +
                        nsvFeelings?.paddingBottom!! - (nsvFeelings?.scrollY!!+nsvFeelings?.height!!)
                nsvFeelings?.smoothScrollBy(0, targetY)
            }
        }
    }

    /**
     * android.R.id.content is the frame that holds the activity's own layout.
     */
    private fun getRootView(activity: Activity): View {
        return activity.findViewById<View>(android.R.id.content)
    }

    /**
     * Example: 50 dp on a screen with density 2.0 gives 100 px.
     */
    private fun convertDpToPx(context: Context, dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        )
    }

    /**
     * Compares the root height with the window's visible frame: with root 1800 px and visible
     * height 1000 px the difference of 800 exceeds the 50 dp threshold, so the keyboard counts as
     * open. Any exception yields false.
     */
    private fun isKeyboardOpen(activity: Activity): Boolean {
        try {
            val rect = Rect()
            getRootView(activity).getWindowVisibleDisplayFrame(rect)
            val heightDiff = getRootView(activity).height - (rect.height())
            // Anything taller than 50dp covering the window is taken as the keyboard
            if (heightDiff > convertDpToPx(activity, 50f).roundToInt()) {
                return true
            } else {
                return false
            }
        } catch (e: Exception) {
        }
        return false
    }

    private fun sendFeeling() {
        // quoteId must be set, because the !! throws otherwise; if the text is null the literal
        // string "null" is sent as the reason.
        val data = hashMapOf(
            "feeling" to selectedFeeling.toString(),
            "quoteId" to quoteId!!,
            "reason" to (edtFeelingReason!!.text?.toString() ?: "null")
        )

        // closeCLFeelings runs once the call succeeds; a failure leaves the form for another send.
        FirebaseFunctions.getInstance()
            .getHttpsCallable("zenapp_feeling")
            .call(data)
            .addOnSuccessListener {
                closeCLFeelings()
            }
            .addOnFailureListener { e->
                Log.i(TAG, e.message!!)
                // The error is only logged and recorded; the form stays as it was.
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            .addOnCanceledListener {
            }
    }

    /**
     * Only delegates to showSharebutton after a successful send.
     */
    private fun closeCLFeelings(){
        showSharebutton()
    }
    private fun showSharebutton(){

        // Requires a signed-in user; currentUser!! throws when nobody is signed in.
        val reflection = hashMapOf(
            "uid" to FirebaseAuth.getInstance().currentUser!!.uid,
            "params" to hashMapOf(
                "action" to "quotes",
                "quoteId" to quoteId
            )
        )

        if (tvQuote != null && tvQuote?.text != null) {
            var quote: String? = null
            quote = tvQuote?.text.toString().trim()

            if (quote != null) {
            }
        }

        // This is the only place the share button gets a listener, so it logs nothing until a send
        // has succeeded; each tap logs a "Share Quotes" event with the quote id.
        btnShareReflection!!.setOnClickListener{
            AnalyticsHelper.logAction(this, "Share Quotes", quoteId)
        }
    }

    /**
     * Views are looked up before populateQuote because its snapshot callback writes into tvQuote
     * and ivReflectionFeelingsBg.
     */
    private fun initLayout() {
        vNsvMask = findViewById(R.id.v_nsv_mask)
        tvQuote = findViewById<TextView>(R.id.tv_quote)
        ivReflectionFeelingsBg = findViewById(R.id.iv_reflection_feelings_bg)

        edtFeelingReason = findViewById<EditText>(R.id.edt_feeling_reason)
        nsvFeelings = findViewById(R.id.nsv_feelings)

        vBalloonSquareVeryBad = findViewById(R.id.v_very_bad_balloon)
        tvBalloonSquareVeryBad = findViewById(R.id.tv_very_bad_balloon)
        ivSelectedAuraVeryBad = findViewById(R.id.iv_very_bad_selected_aura)
        vBalloonSquareBad = findViewById(R.id.v_bad_balloon)
        tvBalloonSquareBad = findViewById(R.id.tv_bad_balloon)
        ivSelectedAuraBad = findViewById(R.id.iv_bad_selected_aura)

        vBalloonSquareOk = findViewById(R.id.v_ok_balloon)
        tvBalloonSquareOk = findViewById(R.id.tv_ok_balloon)
        ivSelectedAuraOk = findViewById(R.id.iv_ok_selected_aura)

        vBalloonSquareWell = findViewById(R.id.v_well_balloon)
        tvBalloonSquareWell = findViewById(R.id.tv_well_balloon)
        ivSelectedAuraWell = findViewById(R.id.iv_well_selected_aura)

        vBalloonSquareVeryWell = findViewById(R.id.v_very_well_balloon)
        tvBalloonSquareVeryWell = findViewById(R.id.tv_very_well_balloon)
        ivSelectedAuraVeryWell = findViewById(R.id.iv_very_well_selected_aura)

        btnClose = findViewById(R.id.btn_close)
        btnSendFeeling = findViewById(R.id.btn_save_feeling)
        btnShareReflection = findViewById(R.id.btn_share_reflection)

        flVeryBad = findViewById(R.id.fl_very_bad)
        flBad = findViewById(R.id.fl_bad)
        flOk = findViewById(R.id.fl_ok)
        flWell = findViewById(R.id.fl_well)
        flVeryWell = findViewById(R.id.fl_very_well)



        // Read before populateQuote, which needs a non-null id for the document path.
        quoteId = getArg(this, "quoteId")
        populateQuote()
    }

    /**
     * The "args" extra is a string array of "key=value" entries, and the first one that starts
     * with key wins: for key "quoteId" and entry "quoteId=42" it returns "42". Any entry that
     * merely begins with key also matches. Returns null when the extra is missing or nothing
     * matches.
     */
    fun getArg(activity: Activity, key: String): String? {
        activity.intent?.getStringArrayExtra("args")
            ?.forEach {
                if (it.startsWith(key)) {
                    return it.replace("$key=", "")
                }
            }
        return null
    }

    private fun setMaskHeight() {
        // Converts the top-margin dimension from px back to dp by dividing by density.
        val extra = (resources.getDimension(R.dimen.feelings_reflection_top_margin))/ resources.displayMetrics.density
        // Adds the quote view's raw layout height to that dp value and converts the sum to px.
        // Example at density 2: a 48 px margin gives 24 dp, plus 100 gives 124 dp, which is 248
        // px, times 4.5 gives a mask height of 1116.
        val height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            extra + binding.tvQuote.layoutParams.height,
            resources.displayMetrics
        )
        vNsvMask!!.layoutParams.height = (height.toInt()*4.5).toInt()
        vNsvMask!!.requestLayout()
    }

    private fun populateQuote() {

        // Listens to one quote document; the callback fires once with the current state and again
        // on every change.
        quoteListener = FirebaseFirestore.getInstance()
            .collection("/App/Content/Quotes/")
            .document(quoteId!!)
            .addSnapshotListener { snapshot, e ->
                if (e != null) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    Log.d(TAG, "erro")
                }
                if (snapshot != null && snapshot != null && snapshot.exists()) {
                    // A missing "text" field shows up as the string "null" through the template.
                    tvQuote!!.text = "${snapshot.get("text")}"
                    // A spinning progress drawable stands in as the placeholder while Glide loads
                    // the background image.
                    val drawable = CircularProgressDrawable(this).apply {
                        strokeWidth = 5f
                        centerRadius = 30f
                        start()
                    }
                    try {
                        // Loading errors thrown here are caught and ignored, leaving the
                        // placeholder or the previous image in place.
                        Glide.with(baseContext)
                            .load("${snapshot.get("bg")}")
                            .placeholder(drawable)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(ivReflectionFeelingsBg!!)
                    }catch (e: Exception){

                    }
                }
            }
    }

    /**
     * The order matters: all alphas are reset, the chosen one is raised, then the values go to the
     * views. Tapping 4 after the default 3 turns okAlpha to 0 and wellAlpha to 1. The content then
     * scrolls to the bottom.
     */
    private fun setSelected(i: Int) {
        hideAllBalloonsAndAuras()
        showSelectedBalloonAndAura(i)
        applyAlphas()
        selectedFeeling = i

        nsvFeelings!!.fullScroll(View.FOCUS_DOWN)
    }

    /**
     * Each feeling's balloon, balloon text and aura share one alpha; null views are skipped.
     */
    private fun applyAlphas() {
        listOf(vBalloonSquareVeryBad, tvBalloonSquareVeryBad, ivSelectedAuraVeryBad).forEach { it?.alpha = veryBadAlpha }
        listOf(vBalloonSquareBad, tvBalloonSquareBad, ivSelectedAuraBad).forEach { it?.alpha = badAlpha }
        listOf(vBalloonSquareOk, tvBalloonSquareOk, ivSelectedAuraOk).forEach { it?.alpha = okAlpha }
        listOf(vBalloonSquareWell, tvBalloonSquareWell, ivSelectedAuraWell).forEach { it?.alpha = wellAlpha }
        listOf(vBalloonSquareVeryWell, tvBalloonSquareVeryWell, ivSelectedAuraVeryWell).forEach { it?.alpha = veryWellAlpha }
    }

    /**
     * Each check zeroes a positive alpha, so every feeling ends at 0 before the chosen one is
     * raised.
     */
    private fun hideAllBalloonsAndAuras() {
        if (veryBadAlpha > 0F) {
            veryBadAlpha = 0F
        }
        if (badAlpha > 0F) {
            badAlpha = 0F
        }
        if (okAlpha > 0F) {
            okAlpha = 0f
        }
        if (wellAlpha > 0F) {
            wellAlpha = 0F
        }
        if (veryWellAlpha > 0F) {
            veryWellAlpha = 0F
        }
    }

    /**
     * A value outside 1..5 leaves every alpha at 0, while setSelected still stores it as the
     * selected feeling.
     */
    private fun showSelectedBalloonAndAura(i: Int) {
        when (i){
            1 -> {
                if (veryBadAlpha == 0F) {
                    veryBadAlpha = 1F
                }
            }
            2 -> {
                if (badAlpha == 0F) {
                    badAlpha = 1F
                }
            }
            3 -> {
                if (okAlpha == 0F) {
                    okAlpha = 1F
                }
            }
            4 -> {
                if (wellAlpha == 0F) {
                    wellAlpha = 1F
                }
            }
            5 -> {
                if (veryWellAlpha == 0F) {
                    veryWellAlpha = 1F
                }
            }
        }
    }

    /**
     * Called just before sendFeeling so the keyboard closes as the request goes out.
     */
    private fun hideKeyboard(activity: Activity) {
        val imm: InputMethodManager =
            activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view: View? = activity.getCurrentFocus()
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
    }

}
