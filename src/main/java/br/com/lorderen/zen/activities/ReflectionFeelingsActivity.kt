/*
 * Shows a quote loaded live from Firestore, lets the user pick one of five feelings and type a
 * reason, then sends the choice to a callable Cloud Function. Once the call succeeds, the form
 * fades out and a share button appears. initLayout binds the views, reads the quote id and starts
 * the snapshot listener; onCreate then wires the five feeling tiles to setSelected and the send
 * button to sendFeeling. The scroll view and the keyboard listeners repeatedly scroll the form to
 * its bottom while the soft keyboard is up. The per-feeling alpha flags and selectedFeeling are
 * the shared selection state that setSelected keeps in step.
 */
package br.com.lorderen.zen.activities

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

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import br.com.lorderen.zen.R
import br.com.lorderen.zen.services.UserManager
import br.com.lorderen.zen.utils.KotlinUtils
import br.com.lorderen.zen.utils.Nav
import br.com.lorderen.zen.utils.Utils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.easyandroidanimations.library.FadeInAnimation
import com.easyandroidanimations.library.FadeOutAnimation
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.functions.FirebaseFunctions

class ReflectionFeelingsActivity : AppCompatActivity() {

    /**
     * Read from the navigation argument "quoteId"; populateQuote and sendFeeling both dereference
     * it with !!, so a missing argument throws.
     */
    private var quoteId: String? = null
    /**
     * Each alpha flag is 1f while that feeling's balloon, balloon text and aura are faded in, and
     * 0f otherwise. Ok starts at 1f and selectedFeeling at 3, so sending without tapping a tile
     * sends 3.
     */
    private var badAlpha = 0f
    private var veryBadAlpha = 0f
    private var wellAlpha = 0f
    private var veryWellAlpha = 0f
    private var okAlpha = 1f
    /**
     * Holds 1 to 5, one per tile from very bad to very well, and is sent as a string.
     */
    private var selectedFeeling = 3

    private var nsvFeelings: NestedScrollView? = null

    private var edtFeelingReason: EditText? = null
    private var tvQuote: TextView? = null
    private var ivReflectionFeelingsBg: ImageView? = null

    private val TAG = "ReflectionFeelings"
    /**
     * Kept so onDestroy can detach the Firestore snapshot listener.
     */
    private var quoteListener: ListenerRegistration? = null

    /**
     * Its height is set only by setMaskHeight.
     */
    private var vNsvMask: View? = null

    private var flVeryBad: View? = null
    private var flBad: View? = null
    private var flOk: View? = null
    private var flWell: View? = null
    private var flVeryWell: View? = null

    private var vBalloonSquareVeryBad: View? = null
    private var tvBalloonSquareVeryBad: View? = null
    private var ivSelectedAuraVeryBad: View? = null
    private var vBalloonSquareBad: View? = null
    private var tvBalloonSquareBad: View? = null
    private var ivSelectedAuraBad: View? = null
    private var vBalloonSquareOk: View? = null
    private var tvBalloonSquareOk: View? = null
    private var ivSelectedAuraOk: View? = null
    private var vBalloonSquareWell: View? = null
    private var tvBalloonSquareWell: View? = null
    private var ivSelectedAuraWell: View? = null
    private var vBalloonSquareVeryWell: View? = null
    private var tvBalloonSquareVeryWell: View? = null
    private var ivSelectedAuraVeryWell: View? = null

    private var btnClose: View? = null
    private var btnSendFeeling: Button? = null
    private var btnShareReflection: Button? = null

    /**
     * initLayout must run before the click wiring and setScrollViewListeners, because both
     * dereference the bound views with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.setContentView(this, R.layout.activity_reflection_feelings)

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

        // The keyboard is hidden before the request is sent; the reason text stays in the field.
        btnSendFeeling!!.setOnClickListener {
            hideKeyboard(this)
            sendFeeling()
        }

        setScrollViewListeners()
    }

    // Keyboard helpers

    override fun onResume() {
        // The listener is a field so that the same instance added here is the one removed in
        // onPause.
        super.onResume()
        getRootView(this@ReflectionFeelingsActivity)
            .viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    override fun onPause() {
        super.onPause()
        getRootView(this@ReflectionFeelingsActivity)
            .viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    override fun onDestroy() {
        // Detaching here stops later snapshot callbacks from writing to this activity's views
        // after it is destroyed.
        quoteListener?.remove()
        quoteListener = null
        super.onDestroy()
    }

    private fun setScrollViewListeners() {

        edtFeelingReason?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // diff is how far the last child's bottom, plus bottom padding, sits below the
                // visible window, which is the distance to the end of the scroll. For example,
                // bottom 2000, padding 40, scrollY 600 and height 1000 give 440; at the end it is
                // 0.
                val diff =
                    (nsvFeelings?.getChildAt(nsvFeelings!!.childCount - 1)!!.bottom
                            + nsvFeelings!!.paddingBottom
                            - (nsvFeelings!!.scrollY + nsvFeelings!!.height))
                // The scroll is skipped only when scrollY is exactly 130.
                if (!(nsvFeelings != null && nsvFeelings!!.scrollY == 130)) nsvFeelings?.smoothScrollBy(
                    0,
                    diff
                )
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val diff =
                    (nsvFeelings?.getChildAt(nsvFeelings!!.childCount - 1)!!.bottom
                            + nsvFeelings!!.paddingBottom
                            - (nsvFeelings!!.scrollY + nsvFeelings!!.height))
                if (!(nsvFeelings != null && nsvFeelings!!.scrollY == 130)) nsvFeelings?.smoothScrollBy(
                    0,
                    diff
                )
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // This only acts while the keyboard is open. If the view is back at the top, or the reason
        // field has scrolled fully out of sight, it scrolls to the end again.
        nsvFeelings?.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val scrollBounds = Rect()
            // getLocalVisibleRect below overwrites scrollBounds with the field's own visible part,
            // so this hit rect only supplies a starting Rect.
            nsvFeelings!!.getHitRect(scrollBounds)
            if (isKeyboardOpen(this@ReflectionFeelingsActivity))
                if (scrollY == 0) {
                    val diff =
                        (nsvFeelings?.getChildAt(nsvFeelings!!.childCount - 1)!!.bottom
                                + nsvFeelings!!.paddingBottom
                                - (scrollY + nsvFeelings!!.height))
                    nsvFeelings?.smoothScrollBy(
                        0,
                        diff
                    )
                } else if (!edtFeelingReason!!.getLocalVisibleRect(scrollBounds)) {
                    val diff =
                        (nsvFeelings?.getChildAt(nsvFeelings!!.childCount - 1)!!.bottom
                                + nsvFeelings!!.paddingBottom
                                - (scrollY + nsvFeelings!!.height))
                    nsvFeelings?.smoothScrollBy(
                        0,
                        diff
                    )
                }
        })
        // Tapping the reason field applies the same scroll-to-end, with the same skip at scrollY
        // 130.
        edtFeelingReason!!.setOnClickListener {
            if (!(nsvFeelings != null && nsvFeelings!!.scrollY == 130))
                if (!(nsvFeelings != null && nsvFeelings!!.scrollY == 130)) {
                    val diff =
                        (nsvFeelings?.getChildAt(nsvFeelings!!.childCount - 1)!!.bottom
                                + nsvFeelings!!.paddingBottom
                                - (nsvFeelings!!.scrollY + nsvFeelings!!.height))
                    nsvFeelings?.smoothScrollBy(
                        0,
                        diff
                    )
                }
        }
    }

    /**
     * This runs on every global layout of the content root while the activity is resumed. Opening
     * the keyboard triggers a layout pass, so the form is scrolled to the end when the keyboard
     * appears.
     */
    private val listener =
        ViewTreeObserver.OnGlobalLayoutListener {
            if (isKeyboardOpen(this)) {
                if (!(nsvFeelings != null && nsvFeelings!!.scrollY == 130)) {
                    val diff = ((nsvFeelings?.getChildAt(nsvFeelings!!.childCount - 1)!!.bottom
                            + nsvFeelings!!.paddingBottom
                            - (nsvFeelings!!.scrollY + nsvFeelings!!.height)))
                    nsvFeelings?.smoothScrollBy(
                        0,
                        diff
                    )
                }
            }
        }

    private fun getRootView(activity: Activity): View {
        return activity.findViewById(android.R.id.content)
    }

    /**
     * At a density of 3, 50dp gives 150px.
     */
    private fun convertDpToPx(context: Context, dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        )
    }

    /**
     * Any exception while measuring is reported as a closed keyboard.
     */
    private fun isKeyboardOpen(activity: Activity): Boolean {
        return try {
            val r = Rect()
            val view = getRootView(activity)
            view.getWindowVisibleDisplayFrame(r)
            // If the root is 2200px tall and the visible frame is 1400px, heightDiff is 800, which
            // is above the 150px threshold at density 3.
            val heightDiff = view.height - r.height()
            // a difference of more than 50dp means the soft keyboard is showing
            heightDiff > Math.round(convertDpToPx(activity, 50F))

        } catch (e: Exception) {
            false
        }
    }

    // ---

    private fun sendFeeling() {

        // All values must be strings. feeling is the 1 to 5 selection, quoteId ties the feeling to
        // the shown quote, and reason is the typed text.
        val params = HashMap<String, String>()

        params["feeling"] = selectedFeeling.toString()
        params["quoteId"] = quoteId!!
        // If getText returns null, the literal text "null" is sent rather than an empty string.
        params["reason"] = if (edtFeelingReason!!.text != null) edtFeelingReason!!.text!!.toString() else "null"

        // The callable is invoked by name with the params map as its data. The success, failure
        // and cancel listeners run later on the task's completion.
        val mFunctions: FirebaseFunctions = FirebaseFunctions.getInstance()

        // The form fades out and the share button shows once the call succeeds. On failure it
        // stays, with the reason typed, for another send; the failure is logged and recorded.
        mFunctions
            .getHttpsCallable("zenapp_feeling")
            .call(params)
            .addOnSuccessListener {
                closeCLFeelings()
            }
            .addOnFailureListener {
                Log.i(
                    TAG,
                    it.message!!
                )
                FirebaseCrashlytics.getInstance().recordException(it)
            }
            .addOnCanceledListener {

            }
    }

    /**
     * This hides the whole feeling form, reason field included, and then reveals sharing.
     */
    private fun closeCLFeelings() {

        FadeOutAnimation(nsvFeelings!!).animate()
        showSharebutton()
    }

    /**
     * shareParams captures the user id and quoteId at the moment the button is shown, so the link
     * always points to this quote.
     */
    private fun showSharebutton() {
        FadeInAnimation(btnShareReflection!!).animate()

        val shareParams = hashMapOf<String, Any>(
            "uid" to UserManager.getInstance().uid,
            "params" to hashMapOf(
                "action" to "quotes",
                "quoteId" to quoteId
            )
        )

        // The quote text is read once here. If a later snapshot changes tvQuote, the shared text
        // keeps the earlier value.
        val quoteText = if (tvQuote != null && tvQuote!!.text != null) {
            tvQuote!!.text.toString().trim()
        } else null

        // Each tap logs an analytics event, then asks KotlinUtils to build and share a dynamic
        // link from the captured params and text.
        btnShareReflection!!.setOnClickListener {
            Utils.analyticsEvents(
                this,
                "app_action",
                "Share Quotes",
                quoteId,
                null
            )

            KotlinUtils.createDynamicLink(
                this,
                shareParams,
                quoteText,
                null
            )
        }

    }

    /**
     * quoteId must be read before populateQuote, which uses it as the document id.
     */
    private fun initLayout() {
        vNsvMask = findViewById(R.id.v_nsv_mask)
        tvQuote = findViewById(R.id.tv_quote)
        ivReflectionFeelingsBg = findViewById(R.id.iv_reflection_feelings_bg)

        edtFeelingReason = findViewById(R.id.edt_feeling_reason)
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

        btnClose = findViewById(R.id.btn_reflection_feelings_close)
        btnSendFeeling = findViewById(R.id.btn_save_feeling)
        btnShareReflection = findViewById(R.id.btn_share_reflection)

        flVeryBad = findViewById(R.id.fl_very_bad)
        flBad = findViewById(R.id.fl_bad)
        flOk = findViewById(R.id.fl_ok)
        flWell = findViewById(R.id.fl_well)
        flVeryWell = findViewById(R.id.fl_very_well)

        quoteId = Nav.getArg(this, "quoteId")

        populateQuote()
    }

    /**
     * The top-margin dimension is converted to dp and added to tv_quote's layout height, and the
     * sum is treated as dp and converted back to px. For example, a 48px margin at density 2 gives
     * 24, plus 100 gives 124dp, which is 248px, times 4.5 is 1116px for the mask.
     */
    private fun setMaskHeight(){
        val statusHeightGoodPractice =
            resources.getDimension(R.dimen.feelings_reflection_top_margin) / resources.displayMetrics.density// dp

        val quoteHeightGoodPractice =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                statusHeightGoodPractice + findViewById<TextView>(R.id.tv_quote)!!.layoutParams.height,
                resources.displayMetrics
            )
        vNsvMask!!.layoutParams.height = (quoteHeightGoodPractice.toInt() * 4.5).toInt()
        vNsvMask!!.requestLayout()
    }

    /**
     * The snapshot listener fires on attach and again on every change to the quote document, each
     * time resetting the text and reloading the background.
     */
    private fun populateQuote() {
        val db = FirebaseFirestore.getInstance()

        val cQuotes = db.collection("/App/Content/Quotes/")

        quoteListener = cQuotes
            .document(quoteId!!)
            .addSnapshotListener { document, exception ->

                if (exception != null) {
                    // An error is recorded and logged, but the callback still goes on to check
                    // document below.
                    FirebaseCrashlytics.getInstance().recordException(exception)
                    Log.d(TAG, "erro")
                }

                // A null or nonexistent document leaves the current text and background unchanged.
                if (document != null) {

                    if (document.exists()) {

                        tvQuote!!.text = document["text"].toString()

                        // This spinning progress drawable is the Glide placeholder while the
                        // background URL loads.
                        val validWidth = CircularProgressDrawable(this).apply {
                            strokeWidth = 5f
                            setCenterRadius(30f)
                            start()
                        }

                        // Exceptions thrown while starting the image load are ignored, so a bad bg
                        // value leaves the placeholder or the previous image in place.
                        try {

                            Glide.with(baseContext)
                                .load(document["bg"].toString())
                                .placeholder(validWidth)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(ivReflectionFeelingsBg!!)
                        } catch (e: java.lang.Exception) {
                        }
                    }
                }
            }
    }


    // Helpers

    private fun setSelected(selected: Int) {
        // Hiding runs before showing, so the new choice fades in after the old one fades out.
        // Re-tapping the current tile fades it out and back in: hiding sets its flag to 0f, and
        // showing then sees 0f.
        hideAllBalloonsAndAuras()
        showSelectedBalloonAndAura(selected)

        selectedFeeling = selected

        nsvFeelings!!.fullScroll(130)
    }

    /**
     * Only feelings whose flag is above 0 are animated out, so hidden balloons are not faded
     * again. Every flag ends at 0f.
     */
    private fun hideAllBalloonsAndAuras() {
        if (veryBadAlpha > 0) {
            FadeOutAnimation(vBalloonSquareVeryBad).animate()
            FadeOutAnimation(tvBalloonSquareVeryBad).animate()
            FadeOutAnimation(ivSelectedAuraVeryBad!!).animate()
            veryBadAlpha = 0f
        }
        if (badAlpha > 0) {
            FadeOutAnimation(vBalloonSquareBad).animate()
            FadeOutAnimation(tvBalloonSquareBad).animate()
            FadeOutAnimation(ivSelectedAuraBad!!).animate()
            badAlpha = 0f
        }
        if (okAlpha > 0) {
            FadeOutAnimation(vBalloonSquareOk).animate()
            FadeOutAnimation(tvBalloonSquareOk).animate()
            FadeOutAnimation(ivSelectedAuraOk!!).animate()
            okAlpha = 0f
        }
        if (wellAlpha > 0) {
            FadeOutAnimation(vBalloonSquareWell).animate()
            FadeOutAnimation(tvBalloonSquareWell).animate()
            FadeOutAnimation(ivSelectedAuraWell!!).animate()
            wellAlpha = 0f
        }
        if (veryWellAlpha > 0) {
            FadeOutAnimation(vBalloonSquareVeryWell).animate()
            FadeOutAnimation(tvBalloonSquareVeryWell).animate()
            FadeOutAnimation(ivSelectedAuraVeryWell!!).animate()
            veryWellAlpha = 0f
        }
    }

    /**
     * The matching balloon fades in only if its flag is 0f, and the flag is then set to 1f. A
     * value outside 1 to 5 shows nothing, although setSelected still stores it.
     */
    private fun showSelectedBalloonAndAura(selected: Int) {

        when (selected) {
            1 -> {
                // very bad selected
                if (veryBadAlpha == 0f) {
                    FadeInAnimation(vBalloonSquareVeryBad).animate()
                    FadeInAnimation(tvBalloonSquareVeryBad).animate()
                    FadeInAnimation(ivSelectedAuraVeryBad!!).animate()
                    veryBadAlpha = 1f
                }
            }

            2 -> {
                // bad selected
                if (badAlpha == 0f) {
                    FadeInAnimation(vBalloonSquareBad).animate()
                    FadeInAnimation(tvBalloonSquareBad).animate()
                    FadeInAnimation(ivSelectedAuraBad!!).animate()
                    badAlpha = 1f
                }
            }

            3 -> {
                // ok selected
                if (okAlpha == 0f) {
                    FadeInAnimation(vBalloonSquareOk).animate()
                    FadeInAnimation(tvBalloonSquareOk).animate()
                    FadeInAnimation(ivSelectedAuraOk!!).animate()
                    okAlpha = 1f
                }
            }

            4 -> {
                // well selected
                if (wellAlpha == 0f) {
                    FadeInAnimation(vBalloonSquareWell).animate()
                    FadeInAnimation(tvBalloonSquareWell).animate()
                    FadeInAnimation(ivSelectedAuraWell!!).animate()
                    wellAlpha = 1f
                }
            }

            5 -> {
                // Very well selected
                if (veryWellAlpha == 0f) {
                    FadeInAnimation(vBalloonSquareVeryWell).animate()
                    FadeInAnimation(tvBalloonSquareVeryWell).animate()
                    FadeInAnimation(ivSelectedAuraVeryWell!!).animate()
                    veryWellAlpha = 1f
                }
            }
        }
    }


    /**
     * If nothing has focus, a new View that is not attached to any window supplies the token.
     */
    private fun hideKeyboard(activity: Activity) {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
    }

}
