package br.com.lorderen.zen.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import br.com.lorderen.zen.R
import br.com.lorderen.zen.utils.Utils
import eightbitlab.com.blurview.BlurView

/**
 * Full-screen overlay that blurs the host screen behind a modal, tinted with the colour given to
 * init. The callback hears when the overlay has faded in (entered) and when it is gone (exited).
 */
class BlurFragment : Fragment() {

    interface TransitionCallback {
        fun entered(ok: Boolean?)
        fun exited(ok: Boolean?)
    }

    private var color: Int? = null
    private var transitionCallback: TransitionCallback? = null

    fun init(color: Int) {
        this.color = color
        view?.findViewById<BlurView>(R.id.blur_fragment_main)?.foreground = ColorDrawable(color)
    }

    fun setTransitionCallback(transitionCallback: TransitionCallback?) {
        this.transitionCallback = transitionCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_blur, container, false)
        val blurView = rootView.findViewById<BlurView>(R.id.blur_fragment_main)
        Utils.blur(requireActivity(), blurView, 15f, true)
        color?.let { blurView.foreground = ColorDrawable(it) }
        // The overlay swallows touches, so the screen behind it cannot be used while it shows.
        rootView.isClickable = true
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(300).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                transitionCallback?.entered(true)
            }
        })
    }

    override fun onDestroyView() {
        view?.animate()?.cancel()
        super.onDestroyView()
        transitionCallback?.exited(true)
    }
}
