/*
 * Clears the invite activity's hasCopiedLink flag when an animation ends; the start, cancel and
 * repeat callbacks do nothing.
 */
package br.com.lorderen.zen.activities

import android.animation.Animator

class CopyLinkAnimationListener(val activity: InviteFriendsWinActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        activity.hasCopiedLink = false
    }
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
