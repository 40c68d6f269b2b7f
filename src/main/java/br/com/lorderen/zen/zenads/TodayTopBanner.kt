/*
 * Shows a rotating image banner for the home top slot, using ad data stored locally, and records
 * and opens the banner's target when it is tapped. A shared manager flag decides whether the
 * banner is visible, and two bar views in the fragment are also shown when the top slim banner is
 * switched off. populate filters the ads by slot id, sorts them by priority, advances an index
 * held in the manager and loads that entry's image with Glide into a card that fades in once it is
 * ready. Because the index lives in the manager, it carries over across instances of this view,
 * and handleTap reads it against a freshly rebuilt list.
 */
package br.com.lorderen.zen.zenads

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import br.com.lorderen.zen.R
import br.com.lorderen.zen.MainActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.easyandroidanimations.library.FadeInAnimation
import com.makeramen.roundedimageview.RoundedImageView

class TodayTopBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val imageView: RoundedImageView
    private val cardView: CardView
    private val hit: RelativeLayout
    /**
     * Drawable of the last loaded banner. While it is non-null, no new Glide request is made.
     */
    private var mResource: Drawable? = null
    /**
     * When true, populate keeps the current index and cached image instead of rotating to the next
     * banner.
     */
    var isBannerCreated = false
    private var TAG = "TodayTopBanner"

    init {
        // Inflates the layout before the lookups below, which depend on its views.
        ConstraintLayout.inflate(context, R.layout.today_top_banner, this)
        imageView = findViewById(R.id.ivTodayTopBanner)
        cardView = findViewById(R.id.cvTodayTopBanner)
        hit = findViewById(R.id.hitTodayTopBanner)
        // Taps on the overlay layout are routed to handleTap.
        hit.setOnClickListener {
            handleTap()
        }
    }

    fun createTopBannerIfNeeded(fragmentView: View) {
        // Works on the banner found by id in the fragment view, not necessarily this instance, and
        // does nothing if that id is absent.
        val banner: TodayTopBanner? = fragmentView.findViewById(R.id.vTodayTopBanner)
        if (banner != null) {
            if(ZenAdsManager.getInstance().showTodayTopBanner)
            {
                // The two bar views are made visible only when the top slim banner is off. Nothing
                // here hides them, so an earlier visible state stays as it is.
                if(!ZenAdsManager.getInstance().showTodayTopSlimBanner)
                {
                    fragmentView.findViewById<View>(R.id.vUVBarsTop).visibility = VISIBLE
                    fragmentView.findViewById<View>(R.id.vUVBarsBottom).visibility = VISIBLE
                }
                banner.visibility = VISIBLE
                banner.populate()
            }
            else
            {
                banner.visibility = GONE
            }
        }
    }


    fun populate()
    {
        Log.i(TAG, "populate")
        val zenAdsLocalDataManager = ZenAdsLocalDataManager(context)
        val listBanners = zenAdsLocalDataManager.loadZenAdsDataLocally()?.filter {
            // takeIf turns an empty list into null, so the elvis return covers both missing and
            // empty data, and the modulo below never divides by zero.
            it.slotId == "zenapp-home-top-banner"
        }?.sortedBy { it.priority }?.takeIf { it.isNotEmpty() } ?: return

        if(!isBannerCreated)
        {
            // Rotate to the next banner in the slot
            if(ZenAdsManager.getInstance().currentIndexTodayTopBanner >= listBanners.size)
            {
                // Resets an index that is out of range for the current list. For example, index 4
                // with two banners becomes 0 here and then 1 below.
                ZenAdsManager.getInstance().currentIndexTodayTopBanner = 0
            }
            // Advances with wrap-around. With two banners, index 1 becomes (1+1)%2 = 0.
            ZenAdsManager.getInstance().currentIndexTodayTopBanner = (ZenAdsManager.getInstance().currentIndexTodayTopBanner + 1) % listBanners.size
            // Clearing the cache forces the load below to fetch the newly selected banner.
            mResource = null
        }

        Log.i(TAG,"TodayTopBanner ${ZenAdsManager.getInstance().currentIndexTodayTopBanner}")


        // The cast requires MainActivity as the context and throws otherwise. Loading is skipped
        // while that activity is finishing or destroyed.
        var activity = context as MainActivity
        if (!activity.isFinishing && !activity.isDestroyed) {
            if(mResource == null) {
                // The card is hidden while the image loads and is shown only from onResourceReady.
                cardView.visibility = INVISIBLE
                Glide.with(context)
                    .load(
                        listBanners.get(ZenAdsManager.getInstance().currentIndexTodayTopBanner).bannerImage
                    )
                    .centerCrop()
                    .listener(object : RequestListener<Drawable?> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable?>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Caching the drawable prevents reloads on later populate calls.
                            // Returning false lets Glide still place the image into imageView.
                            mResource = resource
                            imageView.setImageDrawable(mResource)
                            cardView.visibility = VISIBLE
                            FadeInAnimation(cardView).animate()
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false hands the failure to Glide, and the card remains
                            // invisible.
                            return false
                        }
                    }).into(imageView)
            }
        }
    }

    private fun handleTap() {
        val zenAdsLocalDataManager = ZenAdsLocalDataManager(context)
        val listBanners = zenAdsLocalDataManager.loadZenAdsDataLocally()?.filter {
            it.slotId == "zenapp-home-top-banner"
        }?.sortedBy { it.priority } ?: return
        // Reads the index populate last set against a list built with the same filter and priority
        // sort.
        val zenAdData = listBanners.get(ZenAdsManager.getInstance().currentIndexTodayTopBanner)
        // Reports the click with the banner and slot ids, then opens the banner's target URL.
        ZenAdsManager.getInstance().clickBanner(zenAdData.bannerId, zenAdData.slotId)
        ZenAdsManager.getInstance().open(zenAdData.targetURL)
    }
}
