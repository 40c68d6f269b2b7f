/* Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library.AnimationListener). */
package com.easyandroidanimations.library;

public interface AnimationListener {
    void onAnimationEnd(Animation animation);
}
