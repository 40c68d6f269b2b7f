/*
 * Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library.Animation): base of the view
 * animations, each run on the view with the framework's ViewPropertyAnimator.
 */
package com.easyandroidanimations.library;

import android.view.View;
import android.view.ViewPropertyAnimator;

public abstract class Animation {
    protected final View view;
    protected long duration = 500;
    protected AnimationListener listener;

    protected Animation(View view) {
        this.view = view;
    }

    public Animation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public abstract void animate();

    /** Starts the animator; when it ends, end (may be null) sets the view's final state and the listener is told. */
    protected void run(ViewPropertyAnimator animator, Runnable end) {
        animator.setDuration(duration).withEndAction(() -> {
            if (end != null) end.run();
            if (listener != null) listener.onAnimationEnd(this);
        }).start();
    }
}
