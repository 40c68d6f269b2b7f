/*
 * Shows a shared reflection on a card, lets the user restyle it, then captures the card as an
 * image and hands it to another app. onCreate fills the card from My.sharedPhrase: every entry but
 * the last becomes a line of text, and the last is the author. Swipes on the card cycle the
 * background image and taps cycle the gradient. The Stories/Feed buttons switch the card between
 * 9:16 and 1:1. Share buttons call share() to request storage permission, then createUriShare or
 * createUriStories. These capture area_print, save it through Utils and pass the Uri to a callback
 * that builds the intent. mUri caches the saved image and is cleared whenever the card's look
 * changes.
 */
package br.com.lorderen.zen.activities

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import br.com.lorderen.zen.R
import br.com.lorderen.zen.models.My
import br.com.lorderen.zen.AppManager
import br.com.lorderen.zen.utils.LocaleManager
import br.com.lorderen.zen.utils.Utils
import br.com.lorderen.zen.databinding.ActivityShareBinding
import kotlin.math.abs

class ShareActivity : AppCompatActivity(), View.OnClickListener, View.OnTouchListener {

    /**
     * Set to baseContext in onCreate and dereferenced with !! in the Instagram Stories callback,
     * so that callback depends on onCreate having run.
     */
    private var context: Context? = null
    /**
     * Uri of the last saved card image. createUriShare reuses it instead of saving again, so every
     * change to format, image or gradient sets it back to null.
     */
    private var mUri: Uri? = null
    /**
     * Gradient layer built by setGradient. The capture methods set its corner radius to 0 and then
     * back to 25dp, and use !!, so setGradient must run first; setLayout calls it.
     */
    private var gradientDrawableGradient: GradientDrawable? = null

    // The views of activity_share, by their layout ids.
    private lateinit var binding: ActivityShareBinding
    /**
     * Each getter reads through binding on every access, so using any of them before onCreate
     * assigns binding throws UninitializedPropertyAccessException.
     */
    private val tv_author get() = binding.txtReflexao.tvAuthor
    private val btn_close get() = binding.btnClose
    private val btn_stories get() = binding.btnStories
    private val btn_feed get() = binding.btnFeed
    private val actionshare get() = binding.actionshare
    private val btn_whats get() = binding.btnWhats
    private val btn_insta get() = binding.btnInsta
    private val btn_twt get() = binding.btnTwt
    private val btn_fb get() = binding.btnFb
    private val btn_storiesinsta get() = binding.btnStoriesinsta
    private val area_print get() = binding.areaPrint
    private val iv_fundo get() = binding.ivFundo
    private val bg get() = binding.bg
    private val bg2 get() = binding.bg2
    private val layout4botoes get() = binding.layout4botoes
    private val tit_share get() = binding.titShare

    /**
     * Receives the saved card image's Uri, or null when capture or saving failed.
     */
    interface Listener<T> {
        fun onResult(uri: T)
    }

    /**
     * Receives the full card image and a separate image of the text lines, both null on failure.
     */
    interface ListenerStories<T> {
        fun onResult(uriImg: T, uriTxt: T)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = baseContext

        binding = ActivityShareBinding.inflate(layoutInflater)
        Utils.setContentView(this, binding.root)

        // A null phrase leaves nothing to show, so the activity closes before any view is wired.
        val reflection: List<String>? = My.sharedPhrase
        if (reflection == null) {
            finish()
            return
        }

        Utils.analyticsEvents(this, "app_screen", "Reflections Share", null, null)

        setLayout()
        // Container that receives one TextView per reflection line.
        val llText = findViewById<LinearLayout>(R.id.lin_reflexao)

        // Stops before the last index because that entry is the author. Example: ["#bPeace", "line
        // two", "Ana"] gives two TextViews, and "Ana" goes to tv_author.
        for (i in 0 until reflection.size - 1) {
            var txt = reflection[i]
            val tvRef = TextView(this, null, 0, R.style.txtReflexao)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER_HORIZONTAL
            tvRef.layoutParams = params
            tvRef.gravity = Gravity.CENTER_HORIZONTAL
            // A "#b" prefix marks a heading line. Every "#b" is removed and the line gets 13sp
            // bold; other lines get 11sp regular.
            if (txt.startsWith("#b")) {
                txt = txt.replace("#b", "")
                tvRef.textSize = 13.0f
                val tf = ResourcesCompat.getFont(applicationContext, R.font.visby_bold)
                tvRef.typeface = tf
            } else {
                tvRef.textSize = 11f
                val tf = ResourcesCompat.getFont(applicationContext, R.font.visby_regular)
                tvRef.typeface = tf
            }
            tvRef.text = txt
            tvRef.setTextColor(getColor(R.color.colorAccent))
            // Inserting at index i keeps the lines in list order ahead of any children
            // lin_reflexao already holds.
            llText.addView(tvRef, i)
        }
        val autor = reflection[reflection.size - 1]

        tv_author.text = autor
    }

    /**
     * X positions of the last ACTION_DOWN and ACTION_UP on the card, compared in onTouch to tell a
     * swipe from a tap.
     */
    private var x1: Float = 0f
    private var x2: Float = 0f
    /**
     * Current positions in images_share and colorsA. Both wrap around in onTouch.
     */
    private var indexImages = 0
    private var indexColors = 0

    /**
     * Wires the buttons and the card's touch handling, then shows image 0 and gradient 0. Those
     * are the starting values of indexImages and indexColors.
     */
    fun setLayout() {
        btn_close.setOnClickListener { finish() }
        btn_stories.setOnClickListener(this)
        // Stories is the starting format. onClick keeps exactly one of btn_stories and btn_feed
        // selected.
        btn_stories.isSelected = true
        btn_feed.setOnClickListener(this)
        actionshare.setOnClickListener(this)
        btn_whats.setOnClickListener(this)
        btn_insta.setOnClickListener(this)
        btn_twt.setOnClickListener(this)
        btn_fb.setOnClickListener(this)
        btn_storiesinsta.setOnClickListener(this)
        actionshare.setOnClickListener(this)

        area_print.setOnTouchListener(this)
        area_print.setOnClickListener(this)
        // Clips the image and the gradient to their background outlines, so they follow the
        // rounded shapes.
        iv_fundo.clipToOutline = true
        bg2.clipToOutline = true

        // A TypedArray must be recycled after use; only the first resource id is read here.
        val images = resources.obtainTypedArray(R.array.images_share)
        iv_fundo.setImageResource(images.getResourceId(0, -1))
        images.recycle()

        setGradient(0)
    }

    /**
     * The format buttons only change the card. Every other button captures it and shares it.
     */
    override fun onClick(v: View) {
        if (v == btn_stories || v == btn_feed) {
            // A new aspect ratio changes the captured bitmap, so the cached Uri is dropped.
            mUri = null
            btn_feed.isSelected = false
            btn_stories.isSelected = false
            v.isSelected = true

            val params = area_print.layoutParams as ConstraintLayout.LayoutParams
            // ConstraintLayout reads the ratio as width:height, so Stories makes the card 9 wide
            // by 16 tall.
            params.dimensionRatio = if (btn_stories.isSelected) "9:16" else "1:1"
            area_print.layoutParams = params

            // Stories mode shows the Instagram Stories button and hides the four app buttons; Feed
            // mode does the reverse.
            btn_storiesinsta.visibility = if (v == btn_feed) View.INVISIBLE else View.VISIBLE
            layout4botoes.visibility = if (v == btn_stories) View.INVISIBLE else View.VISIBLE
        } else {
            // share() only asks for permission when it is missing and does not wait for the
            // answer, so the capture below still runs.
            share()
            if (btn_storiesinsta == v) {
                // uritext is produced only when mUri is null, so clearing it here lets a
                // successful capture return both Uris.
                mUri = null
                createUriStories(object : ListenerStories<Uri?> {
                    override fun onResult(uriImg: Uri?, uriTxt: Uri?) {

                        // The background image travels as the intent data and the text image as
                        // the interactive_asset_uri extra.
                        val intent = Intent("com.instagram.share.ADD_TO_STORY")

                        intent.setDataAndType(uriImg, "image/*")
                        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        intent.putExtra("interactive_asset_uri", uriTxt)

                        // A null text Uri means saving failed, and the callback already showed the
                        // error, so no intent is sent.
                        if (uriTxt == null) return

                        // FLAG_GRANT_READ_URI_PERMISSION covers only the intent's data, so read
                        // access to the extra Uri is granted to Instagram explicitly.
                        context!!.grantUriPermission("com.instagram.android", uriTxt, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // Starts only if some activity resolves the action; otherwise nothing
                        // happens.
                        if (context!!.packageManager.resolveActivity(intent, 0) != null) {
                            startActivityForResult(intent, 0)
                        }
                    }
                })
            } else {
                // Every remaining button works from the same saved card Uri and branches on which
                // view was clicked.
                createUriShare(object : Listener<Uri?> {
                    override fun onResult(uri: Uri?) {
                        Log.i(TAG, "onResult uri: $uri")
                        if (uri == null) return
                        // Opens a chooser for a plain send to Instagram, with the Stories intent
                        // added as an extra first option.
                        if (v == btn_insta) {
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.type = "image/*"
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                            shareIntent.setPackage("com.instagram.android")

                            val storiesIntent = Intent("com.instagram.share.ADD_TO_STORY")
                            storiesIntent.setDataAndType(uri, "image/*")
                            storiesIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            storiesIntent.setPackage("com.instagram.android")

                            grantUriPermission("com.instagram.android", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

                            val chooserIntent = Intent.createChooser(shareIntent, "")
                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(storiesIntent))

                            startActivity(chooserIntent)
                        } else if (v == btn_whats) {
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.setPackage("com.whatsapp")
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                            shareIntent.type = "image/*"
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            // The package is not checked first, so a missing WhatsApp surfaces as
                            // ActivityNotFoundException, which is only logged.
                            try {
                                startActivity(shareIntent)
                            } catch (e: ActivityNotFoundException) {
                                Log.i(TAG, "Share Whatsapp: ActivityNotFoundException")
                            }
                        } else if (v == btn_fb) {
                            try {
                                // Without the Facebook app installed nothing happens. Any
                                // exception while starting shows the errorshare message.
                                if (isPackageInstalled("com.facebook.katana")) {
                                    val shareIntent = Intent(Intent.ACTION_SEND)
                                    shareIntent.type = "image/*"
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                                    shareIntent.setPackage("com.facebook.katana")
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    startActivity(shareIntent)
                                }
                            } catch (e: Exception) {
                                Log.e(TAG, "Share Facebook failed", e)
                                Utils.shortMsg(R.string.errorshare)
                            }

                        } else if (v == btn_twt) {
                            try {
                                // Same pattern as Facebook, but this intent does not add the
                                // read-permission flag.
                                if (isPackageInstalled("com.twitter.android")) {
                                    val shareIntent = Intent(Intent.ACTION_SEND)
                                    shareIntent.type = "image/*"
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                                    shareIntent.setPackage("com.twitter.android")
                                    startActivity(shareIntent)
                                }
                            } catch (e: Exception) {
                                Log.e(TAG, "Share Twitter failed", e)
                                Utils.shortMsg(R.string.errorshare)
                            }

                        } else if (v == actionshare) {
                            // Runs a second capture inside the first callback. The outer call
                            // already set mUri, so this one reuses that Uri instead of saving
                            // again.
                            createUriShare(object : Listener<Uri?> {
                                override fun onResult(uri: Uri?) {
                                    if (uri == null) return

                                    val shareText = "compartilhe a paz"
                                    val sendIntent = Intent().apply {
                                        action = Intent.ACTION_SEND
                                        putExtra(Intent.EXTRA_STREAM, uri)
                                        putExtra(Intent.EXTRA_TEXT, shareText)
                                        putExtra(Intent.EXTRA_TITLE, "share Infinity Zen")

                                        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                                        type = "text/plain"
                                    }

                                    val shareIntent = Intent.createChooser(sendIntent, null)

                                    // Dropbox is added as an extra option in the chooser, and only
                                    // when isPackageInstalled finds it.
                                    val dropbox = "com.dropbox.android"
                                    val dropboxIntent = Intent().apply {
                                        action = Intent.ACTION_SEND
                                        putExtra(Intent.EXTRA_STREAM, uri)
                                        putExtra(Intent.EXTRA_TEXT, shareText)

                                        type = "text/plain"
                                        setPackage(dropbox)
                                    }
                                    val dropboxInstalled = isPackageInstalled(dropbox)
                                    if (dropboxInstalled) {
                                        shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(dropboxIntent))
                                    }
                                    startActivity(shareIntent)
                                }
                            })
                        }
                    }
                })
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot see, which is reported
     * as not installed.
     */
    private fun isPackageInstalled(packageName: String): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    override fun onResume() {
        super.onResume()
        AppManager.getInstance().onResume(this, null)
    }

    /**
     * Each event moves the ripple hotspot. DOWN records x1 and shows the pressed state, and UP
     * decides between a swipe and a tap.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {

        area_print.drawableHotspotChanged(event.x, event.y)

        if (event.action == MotionEvent.ACTION_DOWN) {
            x1 = event.x
            area_print.isPressed = true
            return true
        } else if (event.action == MotionEvent.ACTION_UP) {
            area_print.isPressed = false

            x2 = event.x
            val deltaX = x2 - x1

            // A long horizontal swipe cycles the background image, a tap cycles the gradient
            if (abs(deltaX) > MIN_DISTANCE) {
                val images: TypedArray = resources.obtainTypedArray(R.array.images_share)
                // A swipe to the right steps back and a swipe to the left steps forward, wrapping
                // at both ends. With 4 images, index 0 and a right swipe gives 3; index 3 and a
                // left swipe gives 0. A move under MIN_DISTANCE, e.g. deltaX 80, counts as a tap.
                indexImages = if (x2 > x1) {
                    val l = indexImages - 1
                    if (l < 0) images.length() - 1 else l
                } else {
                    val r = indexImages + 1
                    if (r >= images.length()) 0 else r
                }
                iv_fundo.setImageResource(images.getResourceId(indexImages, -1))
                images.recycle()
            } else {
                // The colorsA count bounds the gradient index. With 5 colors, index 4 wraps to 0.
                // setGradient also reads colorsB at this index, so colorsB needs at least as many
                // entries.
                val colorsCount = resources.getStringArray(R.array.colorsA).size
                val c = indexColors + 1
                indexColors = if (c >= colorsCount) 0 else c
                setGradient(indexColors)
            }
            // The card now looks different, so the cached Uri is dropped.
            mUri = null
            return true
        }
        // Events other than DOWN and UP, such as MOVE, are not consumed.
        return false
    }

    companion object {
        /**
         * Swipe threshold in the pixel units of MotionEvent.x. It is a mutable companion field
         * shared by every instance.
         */
        var MIN_DISTANCE = 100

        /**
         * Opens this app's system settings page, where the user can grant the permission after
         * declining it for good. A null activity does nothing.
         */
        fun startInstalledAppDetailsActivity(context: Activity?) {
            if (context == null) {
                return
            }
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:" + context.packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            context.startActivity(intent)
        }

        /**
         * Last captured card bitmap. It lives in the companion, so it outlives the activity and
         * each capture overwrites it.
         */
        var sharePrint: Bitmap? = null
    }

    /**
     * Utils returns a map whose "colors" and "gradient_drawable" entries are cast directly, so a
     * missing key throws. The same colors fill the 25dp rounded "shape" layer used behind bg2.
     */
    private fun setGradient(index: Int) {
        val utils = Utils()
        val map = utils.setGradientDrawable(index, this, GradientDrawable.Orientation.TL_BR, true)
        val colors = map["colors"] as IntArray
        val lbArrendondadoBranco = map["gradient_drawable"] as GradientDrawable
        val corTexto = resources.getStringArray(R.array.colorsB)
        bg.background = lbArrendondadoBranco
        val labelArredondadoGradiente = ContextCompat.getDrawable(this, R.drawable.label_arredondado_gradiente_roxo) as LayerDrawable
        gradientDrawableGradient = labelArredondadoGradiente.findDrawableByLayerId(R.id.shape) as GradientDrawable
        gradientDrawableGradient!!.colors = colors
        gradientDrawableGradient!!.cornerRadius = Utils.dpToPx(25).toFloat()
        bg2.background = gradientDrawableGradient

        // colorsB[index] must be a color string Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        tit_share.setTextColor(Color.parseColor(corTexto[index]))
    }

    /**
     * Inside Utils.delay(100) it squares the gradient corners and whitens area_print, captures it,
     * then restores the rounded look. The bitmap is saved only when no cached Uri exists; a failed
     * save shows errorshare and reports null.
     */
    private fun createUriShare(onCompleteListener: Listener<Uri?>) {
        Utils.delay(100) {

            gradientDrawableGradient!!.cornerRadius = 0.0f
            bg2.background = gradientDrawableGradient
            area_print.setBackgroundColor(Color.WHITE)
            sharePrint = Utils.getScreenshot(findViewById<View>(R.id.area_print))
            gradientDrawableGradient!!.cornerRadius = Utils.dpToPx(25).toFloat()
            bg2.background = gradientDrawableGradient
            area_print.background = ResourcesCompat.getDrawable(resources, R.drawable.label_arredondado_branco, theme)

            if (null == mUri) {
                val uri = Utils.saveImageFromBitmap(this, sharePrint)
                if (null == uri) {
                    Utils.shortMsg(R.string.errorshare)
                    onCompleteListener.onResult(null)
                    return@delay
                }
                mUri = uri
            }
            onCompleteListener.onResult(mUri)
        }
    }

    /**
     * Captures the card twice. The first capture hides txtReflexao (alpha 0) to get the background
     * alone. The second captures lin_reflexao for the text image. Both are saved only when mUri is
     * null, so with a cached Uri the text Uri stays null.
     */
    private fun createUriStories(onCompleteListener: ListenerStories<Uri?>) {
        Utils.delay(100) {
            findViewById<View>(R.id.txtReflexao).alpha = 0f
            gradientDrawableGradient!!.cornerRadius = 0.0f
            bg2.background = gradientDrawableGradient
            area_print.setBackgroundColor(Color.WHITE)
            sharePrint = Utils.getScreenshot(findViewById<View>(R.id.area_print))
            findViewById<View>(R.id.txtReflexao).alpha = 1f

            val screenshot = Utils.getScreenshot(findViewById<View>(R.id.lin_reflexao))
            gradientDrawableGradient!!.cornerRadius = Utils.dpToPx(25).toFloat()
            bg2.background = gradientDrawableGradient
            area_print.background = ResourcesCompat.getDrawable(resources, R.drawable.label_arredondado_branco, theme)

            var uritext: Uri? = null
            if (mUri == null) {

                val uriimg = Utils.saveImageFromBitmap(this, sharePrint)
                uritext = Utils.saveImageFromBitmap(this, screenshot)
                if (null == uriimg || null == uritext) {
                    Utils.shortMsg(R.string.errorshare)
                    onCompleteListener.onResult(null, null)
                    return@delay
                }
                mUri = uriimg
            }
            onCompleteListener.onResult(mUri, uritext)
        }
    }

    /**
     * Request code that onRequestPermissionsResult matches to recognize this activity's storage
     * request.
     */
    private val REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 1045
    private val TAG = ShareActivity::class.java.simpleName
    private val WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE

    /**
     * Requests WRITE_EXTERNAL_STORAGE only when it is not yet granted; otherwise it does nothing.
     */
    fun share() {
        val writeExternalStoragePermission = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)

        val permissions: ArrayList<String> = ArrayList()
        if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(WRITE_EXTERNAL_STORAGE)
        }
        if (permissions.isNotEmpty()) {
            Log.i(TAG, "User hasn't granted write external storage permission")
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(),
                    REQUEST_CODE_SOME_FEATURES_PERMISSIONS)
        }
    }

    /**
     * A grant calls share() again, which now finds the permission and requests nothing. A denial
     * with no rationale to show offers the settings page, and every dialog choice closes the
     * activity. A denial with a rationale closes it at once.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (REQUEST_CODE_SOME_FEATURES_PERMISSIONS == requestCode) {
            for (i in permissions.indices) {
                val grantResult = grantResults[i]
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    share()
                } else if (grantResult == PackageManager.PERMISSION_DENIED) {
                    val showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)
                    if (!showRationale) {
                        val builder = AlertDialog.Builder(this, R.style.AlertDialog)
                        builder.setMessage(R.string.share_permission_msg)
                                .setPositiveButton(R.string.continuar) { _, _ ->
                                    startInstalledAppDetailsActivity(this)
                                    finish()
                                }
                                .setNegativeButton(R.string.cancelar) { _, _ -> finish() }
                        builder.create()
                        builder.show()
                    } else {
                        finish()
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The base context passes through LocaleManager before the activity uses it, so resources
     * loaded later come from the returned context.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleManager().setLocale(base))
    }
}
