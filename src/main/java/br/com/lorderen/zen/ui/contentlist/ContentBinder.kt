/*
 * Fills three content-card layouts (big, regular and slim) from a ContentEntity by setting a
 * two-color gradient background and text fields, and by queuing Coil image loads into the card's
 * image views. In every layout, the background image's success listener samples the loaded bitmap
 * and uses that color for the info text, so the text follows the artwork once it arrives. Each
 * bind method removes the root click listener before it optionally sets a new one, so calling it
 * again on the same binding never keeps an earlier handler. The shared helpers parse colors with a
 * black fallback, format the info and duration texts, and build storage URLs from the API
 * environment's base URL.
 */
package br.com.lorderen.zen.ui.contentlist

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import br.com.lorderen.zen.R
import br.com.lorderen.zen.data.local.ContentEntity
import br.com.lorderen.zen.databinding.ItemContentBigBinding
import br.com.lorderen.zen.databinding.ItemContentRegularBinding
import br.com.lorderen.zen.databinding.ItemContentSlimBinding
import br.com.lorderen.zen.helper.ColorUtils
import br.com.lorderen.zen.helper.LocaleManager
import br.com.lorderen.zen.manager.APIEnvironmentManager
import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

object ContentBinder {

    fun bindBig(
        binding: ItemContentBigBinding,
        item: ContentEntity,
        onClick: (() -> Unit)? = null
    ) {
        val ctx = binding.root.context

        // Both images are emptied before the new requests are queued, so a rebound card does not
        // show the previous item's logo or artwork while loading.
        binding.brandImage.setImageDrawable(null)
        binding.bgImage.setImageDrawable(null)

        // fundo gradiente
        binding.main.background = createGradient(item.colorA, item.colorB)

        // textos
        binding.descriptionText.text = item.description
        binding.brandImage.contentDescription = item.title

        binding.txtIncentive.text = item.incentive
        // The track count, when present, prefixes the info label, as getInfoText shows.
        binding.txtInfo.text = getInfoText(ctx, item.tracks?.size, item.info)

        // imagem da marca
        Coil.imageLoader(binding.brandImage.context).enqueue(
            ImageRequest.Builder(binding.brandImage.context)
                .data(getBrandImageUrl(item.designPath))
                .target(binding.brandImage).build()
        )

        // imagem de fundo
        Coil.imageLoader(binding.bgImage.context).enqueue(
            ImageRequest.Builder(binding.bgImage.context)
                .data(getDesignImageUrl(item.designPath))
                .target(binding.bgImage)
                .listener(object : ImageRequest.Listener {
                    override fun onStart(request: ImageRequest) {}
                    // The text color changes only when the result is a BitmapDrawable; any other
                    // drawable type, and any error or cancel, leaves the current color in place.
                    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                        val bitmap = (result.drawable as? BitmapDrawable)?.bitmap
                        bitmap?.let {
                            val bottomCenterColor = ColorUtils.extractBottomCenterColor(it, true)
                            binding.txtInfo.setTextColor(bottomCenterColor)
                        }
                    }

                    override fun onCancel(request: ImageRequest) {}
                    override fun onError(request: ImageRequest, result: ErrorResult) {}
                }).build()
        )

        // The listener is cleared first, so a null onClick leaves the root with no handler from an
        // earlier bind.
        binding.root.setOnClickListener(null)
        onClick?.let { click -> binding.root.setOnClickListener { click() } }
    }

    fun bindRegular(
        binding: ItemContentRegularBinding,
        item: ContentEntity,
        onClick: (() -> Unit)? = null
    ) {
        val ctx = binding.root.context

        // fundo gradiente
        binding.main.background = createGradient(item.colorA, item.colorB)

        // textos
        binding.descriptionText.text = item.description
        binding.brandImage.contentDescription = item.title

        binding.txtIncentive.text = item.incentive
        binding.txtInfo.text = getInfoText(ctx, item.tracks?.size, item.info)

        // carregamento das imagens
        Coil.imageLoader(binding.header.context).enqueue(
            ImageRequest.Builder(binding.header.context)
                .data(item.header)
                .target(binding.header)
                .build()
        )

        // Unlike bindBig, which builds its URLs from designPath, this layout loads the entity's
        // brand and bg values directly.
        Coil.imageLoader(binding.brandImage.context).enqueue(
            ImageRequest.Builder(binding.brandImage.context)
                .data(item.brand)
                .target(binding.brandImage)
                .build()
        )

        Coil.imageLoader(binding.bgImage.context).enqueue(
            ImageRequest.Builder(binding.bgImage.context)
                .data(item.bg)
                .target(binding.bgImage)
                .listener(object : ImageRequest.Listener {
                    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                        val bitmap = (result.drawable as? BitmapDrawable)?.bitmap
                        bitmap?.let {
                            val bottomCenterColor = ColorUtils.extractBottomCenterColor(it, true)
                            binding.txtInfo.setTextColor(bottomCenterColor)
                        }
                    }

                    override fun onCancel(request: ImageRequest) {}
                    override fun onError(request: ImageRequest, result: ErrorResult) {}
                    override fun onStart(request: ImageRequest) {}
                })
                .build()
        )

        binding.root.setOnClickListener(null)
        onClick?.let { click -> binding.root.setOnClickListener { click() } }
    }

    fun bindSlim(
        binding: ItemContentSlimBinding,
        item: ContentEntity,
        onClick: (() -> Unit)? = null
    ) {
        val ctx = binding.root.context

        // fundo gradiente
        binding.main.background = createGradient(item.colorA, item.colorB)

        // textos
        binding.descriptionText.text = item.description
        binding.brandImage.contentDescription = item.title

        binding.txtAuthor.text = ctx.getString(R.string.label_author, item.author)
        // The duration is shown in whole minutes from a value in seconds; see secondsToMinutes.
        binding.txtInfo.text = ctx.getString(R.string.label_duration, secondsToMinutes(item.time))

        // carregamento das imagens
        Coil.imageLoader(binding.brandImage.context).enqueue(
            ImageRequest.Builder(binding.brandImage.context)
                .data(item.brand)
                .target(binding.brandImage)
                .build()
        )

        Coil.imageLoader(binding.bgImage.context).enqueue(
            ImageRequest.Builder(binding.bgImage.context)
                .data(item.bg)
                .target(binding.bgImage)
                .listener(object : ImageRequest.Listener {
                    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                        val bitmap = (result.drawable as? BitmapDrawable)?.bitmap
                        // This uses the same bottom-center sampling as the other layouts, but
                        // recolors the duration line here.
                        bitmap?.let { binding.txtInfo.setTextColor(ColorUtils.extractBottomCenterColor(it, true)) }
                    }

                    override fun onCancel(request: ImageRequest) {}
                    override fun onError(request: ImageRequest, result: ErrorResult) {}
                    override fun onStart(request: ImageRequest) {}
                })
                .build()
        )

        binding.root.setOnClickListener(null)
        onClick?.let { click -> binding.root.setOnClickListener { click() } }
    }

    /**
     * The first color is at the top and the second at the bottom; each goes through getSafeColor,
     * so bad input never throws here.
     */
    fun createGradient(colorA: String?, colorB: String?): GradientDrawable {
        return GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(getSafeColor(colorA), getSafeColor(colorB))
        ).apply {
            cornerRadius = 0f
        }
    }

    /**
     * Any '#' is stripped and exactly one is added back, so "FF8800" and "#FF8800" both parse to
     * the same color. A null color becomes "#000000", and text that parseColor rejects, such as
     * "zz", is caught and falls back to Color.BLACK.
     */
    fun getSafeColor(color: String?): Int {
        return try {
            Color.parseColor("#${color?.replace("#", "") ?: "000000"}")
        } catch (_: IllegalArgumentException) {
            Color.BLACK
        }
    }

    fun getInfoText(context: Context, size: Int?, info: String?): String {
        // A null or blank info falls back to the content_info_days string resource.
        val infoLabel = info?.takeIf { it.isNotBlank() } ?: context.getString(R.string.content_info_days)
        // For example, size 3 with info "tracks" gives "3 tracks", and a null size gives just
        // "tracks". A size of 0 still prints "0 tracks".
        return if (size == null) infoLabel else "$size $infoLabel"
    }

    /**
     * Integer division truncates, so 150 seconds gives "2" and 59 seconds gives "0".
     */
    fun secondsToMinutes(seconds: Int?): String = (seconds?.div(60)).toString()

    /**
     * This gives the storage base URL followed by /App/Contents/Arte-<designPath>.jpg, and it does
     * not depend on language.
     */
    fun getDesignImageUrl(designPath: String?): String =
        "${APIEnvironmentManager.getInstance().storageURL()}/App/Contents/Arte-${designPath}.jpg"

    fun getBrandImageUrl(designPath: String?): String {
        // The language code is uppercased, so a language of "pt" produces a path ending in
        // Logo-<designPath>-PT.png.
        val lang = LocaleManager.getLanguage().uppercase()
        return "${APIEnvironmentManager.getInstance().storageURL()}/App/Contents/Logo-$designPath-$lang.png"
    }

    /**
     * This builds the same per-language name as the logo, but under the Covers folder with a
     * Cover- prefix and a .jpg extension.
     */
    fun getCoverImageUrl(designPath: String?): String {
        val lang = LocaleManager.getLanguage().uppercase()
        return "${APIEnvironmentManager.getInstance().storageURL()}/App/Contents/Covers/Cover-$designPath-$lang.jpg"
    }
}
