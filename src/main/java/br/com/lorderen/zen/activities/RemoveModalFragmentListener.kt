/*
 * Listens to the invite screen's modal animation. When shouldCloseActivity is true, the
 * animation's start shows the invite-feature text through showAlertAndClose with 2500. The end of
 * the animation lets the modal open again, removes the current blur fragment through the stored
 * transaction and puts a new BlurFragment, tinted blurDarkColor from the given theme, in its
 * place.
 */
package br.com.lorderen.zen.activities

import android.animation.Animator
import android.content.res.Resources

import androidx.fragment.app.Fragment

import br.com.lorderen.zen.R
import br.com.lorderen.zen.fragments.BlurFragment

 class RemoveModalFragmentListener(private val shouldCloseActivity: Boolean, private val activity: InviteFriendsWinActivity, private val theme:  Resources.Theme) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        if (shouldCloseActivity                             ) {
            val string = activity.resources.getString(R.string.invite_feature_android_text)
            activity.showAlertAndClose(true,string,2500)
        }
    }

    override fun onAnimationEnd(animation: Animator){
        activity.apply {
            _shouldOpenModal = true
            // With a null transaction the old fragment is not removed, yet mBlurFragment is still
            // replaced below.
            mBlurFragTransaction?.remove(mBlurFragment as Fragment)
            mBlurFragTransaction?.commitAllowingStateLoss()
            mBlurFragment = BlurFragment()
            mBlurFragment.init(resources.getColor(R.color.blurDarkColor, theme))
        }
    }
    override fun onAnimationCancel(animation: Animator) {

    }
    override fun onAnimationRepeat(animation: Animator) {
    }
}
