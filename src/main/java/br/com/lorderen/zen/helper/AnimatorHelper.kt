/*
 * Wraps one view and runs rotation, scale, alpha and height animations on it. The rotate,
 * linearRotate, scale and alpha methods return the helper so calls can be chained. rotate keeps an
 * accumulated angle so that each call continues from where the previous one ended. expandView and
 * retractView animate the layout height in pixels, converting dp with dpParaPx, and they toggle
 * visibility at the start or end of the animation.
 */
package br.com.lorderen.zen.helper

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

class AnimatorHelper(private val view: View) {
    private var animator: ObjectAnimator? = null
    private var isInhaling = true
    /**
     * Sum of all angles passed to rotate; for example, rotate(90) twice animates 0→90 and then
     * 90→180.
     */
    private var currentRotation = 0f

    fun rotate(degrees: Float, duration: Long, delay: Long = 0): AnimatorHelper {
        val startRotation = currentRotation
        val endRotation = startRotation + degrees

        val rotateAnimation = RotateAnimation(
            startRotation, endRotation,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            this.duration = duration
            startOffset = delay
            // RotateAnimation is a view animation that leaves the view's own rotation unchanged,
            // so fillAfter keeps the final angle on screen.
            fillAfter = true
            interpolator = AccelerateDecelerateInterpolator()
        }

        view.startAnimation(rotateAnimation)
        // Updated as soon as the animation starts, so a call made before the previous one finishes
        // starts from that previous target angle.
        currentRotation += degrees

        return this
    }

    /**
     * Spins a full turn from 0 forever at constant speed; it ignores and does not change
     * currentRotation.
     */
    fun linearRotate(duration: Long): AnimatorHelper{
        val rotateAnimation = RotateAnimation(
            0f, 360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            this.duration = duration
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }

        view.startAnimation(rotateAnimation)

        return this
    }


    fun scale(duration: Long, scaleFactor: Float): AnimatorHelper {
            // With a single value, ObjectAnimator animates from the current scaleX to scaleFactor;
            // the X and Y animators run side by side.
            val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", scaleFactor).apply {
                this.duration = duration
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = 0
            }

            val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", scaleFactor).apply {
                this.duration = duration
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = 0
            }

            scaleXAnimator.start()
            scaleYAnimator.start()

        return this
    }

    fun alpha(duration: Long, alphaValue: Float): AnimatorHelper {
            val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", alphaValue).apply {
                this.duration = duration
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = 0
            }

            alphaAnimator.start()

        return this
    }

    /**
     * Grows the view from 0 to the given height, e.g. 100 dp at density 2 gives 200 px, then sets
     * the height to WRAP_CONTENT so later content changes can resize it.
     */
    fun expandView(alturaDp: Float, duracao: Long = 300, delay: Long = 0) {
        val alturaPx = dpParaPx(alturaDp)
        // Collapses the view before the animation starts so it doesn't appear at full size during
        // the start delay.
        view.layoutParams.height = 0
        val heightAnimation = ValueAnimator.ofInt(0, alturaPx).apply {
            this.duration = duracao
            interpolator = DecelerateInterpolator()
            startDelay = delay
            addUpdateListener { animation ->
                val altura = animation.animatedValue as Int
                view.layoutParams.height = altura
                view.requestLayout()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // The view is shown only once the animation actually begins, after any delay.
                    view.visibility = View.VISIBLE
                }
                override fun onAnimationEnd(animation: Animator) {
                    view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        heightAnimation.start()
    }

    fun retractView(duracao: Long = 300, delay: Long = 0) {
        // Starts from the current measured height; a view that has not been laid out yet reads 0
        // and is simply set to GONE at the end.
        val alturaInicial = view.height
        val heightAnimation = ValueAnimator.ofInt(alturaInicial, 0).apply {
            this.duration = duracao
            interpolator = DecelerateInterpolator()
            startDelay = delay
            addUpdateListener { animation ->
                val altura = animation.animatedValue as Int
                view.layoutParams.height = altura
                view.requestLayout()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        heightAnimation.start()
    }

    /**
     * Uses the system display metrics instead of the view's resources; toInt truncates, so 10.7 px
     * becomes 10.
     */
    fun dpParaPx(dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            Resources.getSystem().displayMetrics
        ).toInt()
    }

}
