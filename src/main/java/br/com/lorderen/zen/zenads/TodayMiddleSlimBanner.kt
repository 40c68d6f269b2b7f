/*
 * Shows a rotating image banner for the home middle slim slot, using ad data stored locally, and
 * records and opens the banner's target when it is tapped. A shared manager flag decides whether
 * the banner is visible. populate then filters the ads by slot id, sorts them by priority,
 * advances an index held in the manager and loads that entry's image with Glide into a card that
 * fades in once the image is ready. handleTap rebuilds the same filtered, sorted list and reads
 * the same shared index, so both paths depend on the stored data giving the same order between
 * calls.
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

class TodayMiddleSlimBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val imageView: RoundedImageView
    private val cardView: CardView
    private val hit: RelativeLayout
    /**
     * Drawable of the last loaded banner. While it is non-null, populate skips the Glide request,
     * and clearing it on rotation forces a new load.
     */
    private var mResource: Drawable? = null
    /**
     * When true, populate neither advances the shared index nor clears mResource, so an image that
     * is already loaded stays in place.
     */
    var isBannerCreated = false
    private var TAG = "TodayMiddleSlimBanner"

    init {
        // Inflates the layout into this view, which has to happen before the findViewById lookups
        // below.
        ConstraintLayout.inflate(context, R.layout.today_middle_slim_banner, this)
        imageView = findViewById(R.id.ivTodayMiddleSlimBanner)
        cardView = findViewById(R.id.cvTodayMiddleSlimBanner)
        hit = findViewById(R.id.hitTodayMiddleSlimBanner)
        // Clicks are caught by the overlay layout rather than the image, and they go to handleTap.
        hit.setOnClickListener {
            handleTap()
        }
    }

    fun createMiddleSlimBannerIfNeeded(fragmentView: View) {
        // Looks the banner up by id inside the given fragment view instead of acting on this
        // instance, and does nothing if that id is absent.
        val banner: TodayMiddleSlimBanner? = fragmentView.findViewById(R.id.vTodayMiddleSlimBanner)
        if (banner != null) {
            if(ZenAdsManager.getInstance().showTodayMiddleSlimBanner)
            {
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
        val zenAdsLocalDataManager = ZenAdsLocalDataManager(context)
        // Returns early when there is no local data. Sorting by priority fixes the order that the
        // shared index points into.
        val listBanners = zenAdsLocalDataManager.loadZenAdsDataLocally()?.filter {
            it.slotId == "zenapp-home-middle-slim-banner"
        }?.sortedBy { it.priority } ?: return

        // Stops here for an empty slot, so the modulo below never divides by zero.
        if(listBanners.isEmpty()) return

        if(!isBannerCreated)
        {
            // Rotate to the next banner in the slot
            if(ZenAdsManager.getInstance().currentIndexTodayMiddleSlimBanner >= listBanners.size)
            {
                // An index left over from a longer list is reset first. For example, index 5 with
                // three banners becomes 0 here and then 1 below.
                ZenAdsManager.getInstance().currentIndexTodayMiddleSlimBanner = 0
            }
            // Advances with wrap-around. With three banners, index 2 becomes (2+1)%3 = 0.
            ZenAdsManager.getInstance().currentIndexTodayMiddleSlimBanner = (ZenAdsManager.getInstance().currentIndexTodayMiddleSlimBanner + 1) % listBanners.size
            // Dropping the cached drawable makes the load below fetch the newly selected banner.
            mResource = null
        }

        Log.i(TAG,"TodayMiddleSlimBanner ${ZenAdsManager.getInstance().currentIndexTodayMiddleSlimBanner}")


        // The view must be hosted in MainActivity, because the cast throws otherwise. No load
        // starts for an activity that is finishing or destroyed.
        var activity = context as MainActivity
        if (!activity.isFinishing && !activity.isDestroyed) {
            if(mResource == null) {
                // The card stays hidden until the image arrives, so a failed load leaves it
                // hidden.
                cardView.visibility = INVISIBLE
                Glide.with(context)
                    .load(
                        listBanners.get(ZenAdsManager.getInstance().currentIndexTodayMiddleSlimBanner).bannerImage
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
                            // Caching the drawable stops later populate calls from reloading it.
                            // Returning false still lets Glide deliver the image to imageView.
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
                            // Returning false leaves the failure to Glide, and the card is not
                            // made visible.
                            return false
                        }
                    }).into(imageView)
            }
        }
    }

    private fun handleTap() {
        val zenAdsLocalDataManager = ZenAdsLocalDataManager(context)
        val listBanners = zenAdsLocalDataManager.loadZenAdsDataLocally()?.filter {
            it.slotId == "zenapp-home-middle-slim-banner"
        }?.sortedBy { it.priority } ?: return
        // The list is rebuilt with the same filter and sort, so the index read here matches the
        // one populate used.
        val zenAdData = listBanners.get(ZenAdsManager.getInstance().currentIndexTodayMiddleSlimBanner)
        // Records the click with the banner and slot ids before opening the target URL.
        ZenAdsManager.getInstance().clickBanner(zenAdData.bannerId, zenAdData.slotId)
        ZenAdsManager.getInstance().open(zenAdData.targetURL)
    }


}
