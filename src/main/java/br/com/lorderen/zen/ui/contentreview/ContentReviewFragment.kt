/*
 * Shows a bottom sheet with a cover image and a description, and lets the user pick a rating from
 * 1 to 5 stars. The chosen rating is passed to an onConfirm callback, and closing the sheet calls
 * onCancel. Both callbacks live in plain fields set by newInstance rather than in the arguments.
 * The send button stays disabled and dimmed until a star is chosen. binding is only usable between
 * onCreateView and onDestroyView.
 */
package br.com.lorderen.zen.ui.contentreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.lorderen.zen.R
import br.com.lorderen.zen.databinding.BottomsheetContentReviewBinding
import br.com.lorderen.zen.helper.AnalyticsHelper
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ContentReviewFragment : BottomSheetDialogFragment() {

    private var _binding: BottomsheetContentReviewBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * These fields are not saved in the Bundle, so they are null in any instance the system
     * restores.
     */
    private var onCancel: (()->Unit)? = null
    private var onConfirm: ((Int)->Unit)? = null

    companion object {
        fun newInstance(
            coverUrl: String,
            descriptionText: String,
            onConfirm: ((Int) -> Unit)? = null,
            onCancel: (() -> Unit)? = null
        ): ContentReviewFragment {
            return ContentReviewFragment().apply {
                this.onConfirm = onConfirm
                this.onCancel = onCancel

                arguments = Bundle().apply {
                    putString("coverUrl", coverUrl)
                    putString("descriptionText", descriptionText)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsHelper.logScreen(context, screenName = "Content Review")

    }

    /**
     * Applies the custom bottom sheet style to the dialog.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy the system re-creates (rotation) has lost its callbacks, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomsheetContentReviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val stars = listOf(binding.star1, binding.star2, binding.star3, binding.star4, binding.star5)

        arguments?.getString("coverUrl")?.let { url ->
            val coverView = binding.cover
            // The image loads asynchronously into the cover view, and no request is made when
            // coverUrl is absent.
            Coil.imageLoader(coverView.context).enqueue(
                ImageRequest.Builder(coverView.context).data(url).target(coverView).build()
            )
        }

        arguments?.getString("descriptionText").orEmpty().apply {
            binding.description.text = this
        }
        // The button starts dimmed to 0.1 alpha and disabled, since no star has been picked yet.
        binding.btnEnviar.isEnabled = false
        binding.btnEnviar.alpha = 0.1F
        var rate = 0
        // Tapping the third star calls updateStars(3), which turns stars 0 to 2 on and stars 3 to
        // 4 off and sets rate to 3.
        fun updateStars(rating: Int) {
            rate = rating
            stars.forEachIndexed { index, star ->
                star.setImageResource(
                    if (index < rating) R.drawable.review_start_on
                    else R.drawable.review_start_off
                )
            }
            // Clicks always pass a rating of at least 1, so once enabled the button is never
            // disabled again.
            if (rate > 0) {
                binding.btnEnviar.isEnabled = true
                binding.btnEnviar.alpha = 1F
            }
        }

        stars.forEachIndexed { index, star ->
            star.setOnClickListener { updateStars(index + 1) }
        }

        binding.btnEnviar.setOnClickListener {
            // A null callback is skipped, but the sheet still closes.
            onConfirm?.invoke(rate)
            dismiss()
        }

        binding.btnClose.setOnClickListener {
            onCancel?.invoke()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference keeps the fragment from holding on to the destroyed view
        // hierarchy.
        _binding = null
    }
}
