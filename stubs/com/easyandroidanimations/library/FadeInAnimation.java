/* Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library.FadeInAnimation): shows the view and fades it from transparent to opaque. */
package com.easyandroidanimations.library;

import android.view.View;

public class FadeInAnimation extends Animation {
    public FadeInAnimation(View view) {
        super(view);
    }

    @Override
    public FadeInAnimation setListener(AnimationListener listener) {
        super.setListener(listener);
        return this;
    }

    public FadeInAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void animate() {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        run(view.animate().alpha(1f), null);
    }
}
