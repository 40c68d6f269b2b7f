/*
 * Shows a slim top banner ad inside a ConstraintLayout and opens that ad's link when tapped.
 * createTopSlimBannerIfNeeded decides from ZenAdsManager flags whether the banner appears, hides
 * or shows neighbouring top banners, sets margins, then calls populate. populate reads locally
 * stored ad data, picks the entry for the "zenapp-home-top-slim-banner" slot, and loads its image
 * with Glide. The shared currentIndexTodayTopSlimBanner in ZenAdsManager links populate and
 * handleTap, so a tap acts on the ad that populate last chose.
 */
package br.com.lorderen.zen.zenads

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import br.com.lorderen.zen.R
import br.com.lorderen.zen.MainActivity
import br.com.lorderen.zen.utils.Utils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.easyandroidanimations.library.FadeInAnimation
import com.makeramen.roundedimageview.RoundedImageView

class TodayTopSlimBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * When true, populate does not advance the rotation index or clear the cached image, so the
     * same banner stays shown.
     */
    var isBannerCreated: Boolean = false
    private val imageView: RoundedImageView
    private val cardView: CardView
    private val hit: RelativeLayout
    /**
     * Holds the last drawable Glide delivered; while it is non-null, populate skips loading.
     */
    private var mResource: Drawable? = null
    private var TAG = "TodayTopSlimBanner"

    init {
        inflate(context, R.layout.today_top_slim_banner, this)
        imageView = findViewById(R.id.ivTodayTopSlimBanner)
        cardView = findViewById(R.id.cvTodayTopSlimBanner)
        hit = findViewById(R.id.hitTodayTopSlimBanner)
        hit.setOnClickListener { handleTap() }
    }

    fun createTopSlimBannerIfNeeded(fragmentView: View) {
        // Works on the banner found inside fragmentView, which need not be this instance; it
        // returns quietly if the layout has no such view.
        val slimBanner: TodayTopSlimBanner = fragmentView.findViewById(R.id.today_top_slim_banner)
                ?: return
        if (ZenAdsManager.instance.showTodayTopSlimBanner) {
            fragmentView.findViewById<View>(R.id.ivInstagramTopBanner).visibility = View.GONE
            slimBanner.visibility = View.VISIBLE
            // With the regular top banner enabled, ivTopBanner is hidden and the slim banner gets
            // 57dp on both sides; otherwise ivTopBanner is shown and the margins are 20dp start
            // and 10dp end.
            if (ZenAdsManager.instance.showTodayTopBanner) {
                fragmentView.findViewById<View>(R.id.ivTopBanner).visibility = View.GONE
                updateMarginsTopSlimBanner(slimBanner, false)
            } else {
                fragmentView.findViewById<View>(R.id.ivTopBanner).visibility = View.VISIBLE
                updateMarginsTopSlimBanner(slimBanner, true)
            }
            slimBanner.populate()
        } else {
            slimBanner.visibility = View.GONE
        }
    }

    private fun updateMarginsTopSlimBanner(slimBanner: TodayTopSlimBanner, isBannerSingle: Boolean) {
        when (val lp = slimBanner.layoutParams) {
            is ViewGroup.MarginLayoutParams -> {
                val params: ViewGroup.MarginLayoutParams = lp
                params.marginEnd = Utils.dpToPx(if (isBannerSingle) 10 else 57)
                params.marginStart = Utils.dpToPx(if (isBannerSingle) 20 else 57)
                // Setting the params back makes the view lay itself out again with the new
                // margins.
                slimBanner.layoutParams = lp
            }
        }
    }

    fun populate() {
        val localManager = ZenAdsLocalDataManager(context)
        val data: List<ZenAdData> = localManager.loadZenAdsDataLocally()
                ?: return
        // Ads are ordered by ascending priority, and the rotation index is a position in this
        // sorted list.
        val filteredData = data.filter { (it.slotId == "zenapp-home-top-slim-banner") }.sortedBy { it.priority }
        if (filteredData.isEmpty()) return
        if (!isBannerCreated) {
            // An out-of-range index is reset before advancing. With 3 ads, index 2 becomes (2+1)%3
            // = 0; index 5 is reset to 0 and then becomes 1.
            if (ZenAdsManager.instance.currentIndexTodayTopSlimBanner >= filteredData.size)
                ZenAdsManager.instance.currentIndexTodayTopSlimBanner = 0
            ZenAdsManager.instance.currentIndexTodayTopSlimBanner = (ZenAdsManager.instance.currentIndexTodayTopSlimBanner + 1) % (filteredData.size)
            mResource = null
        }
        Log.i(TAG, "TodayTopSlimBanner " + ZenAdsManager.instance.currentIndexTodayTopSlimBanner)
        // The context must be a MainActivity, or this cast throws ClassCastException.
        val activity: MainActivity = context as MainActivity
        if (!(activity.isFinishing || activity.isDestroyed) && mResource == null) {
            // The card stays invisible until the image arrives, so no empty frame is shown.
            cardView.visibility = View.INVISIBLE
            Glide.with(context)
                    .load(filteredData[ZenAdsManager.instance.currentIndexTodayTopSlimBanner].bannerImage)
                    .centerCrop()
                    .listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                        ): Boolean {
                            mResource = resource
                            imageView.setImageDrawable(resource)
                            cardView.visibility = View.VISIBLE
                            FadeInAnimation(cardView).animate()
                            // Returning false lets Glide also place the drawable into imageView as
                            // usual.
                            return false
                        }

                        // On failure the card stays invisible and mResource stays null, so the
                        // next populate call tries the load again.
                        override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                        ): Boolean = false

                    })
                    .into(imageView)
        }
    }

    private fun handleTap() {
        val localManager = ZenAdsLocalDataManager(context)
        val data: List<ZenAdData> = localManager.loadZenAdsDataLocally()
                ?: return
        // Uses the same filter and sort as populate, so the shared index selects the ad that is on
        // screen.
        val filteredData = data
                .filter { (it.slotId == "zenapp-home-top-slim-banner") }
                .sortedBy { it.priority }[ZenAdsManager.instance.currentIndexTodayTopSlimBanner]
        ZenAdsManager.instance.clickBanner(filteredData.bannerId, filteredData.slotId)
        ZenAdsManager.instance.open(filteredData.targetURL)
    }
}
