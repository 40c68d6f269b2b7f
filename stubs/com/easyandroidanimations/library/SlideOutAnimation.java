/*
 * Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library.SlideOutAnimation): slides the
 * view out beyond the edge named by the direction (1 left, 2 right, 3 up, 4 down), then makes it
 * invisible (translation restored).
 */
package com.easyandroidanimations.library;

import android.view.View;

public class SlideOutAnimation extends Animation {
    int direction = 1;

    public SlideOutAnimation(View view) {
        super(view);
    }

    public SlideOutAnimation setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public SlideOutAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public SlideOutAnimation setListener(AnimationListener listener) {
        super.setListener(listener);
        return this;
    }

    @Override
    public void animate() {
        float[] to = SlideInAnimation.offscreen(view, direction);
        run(view.animate().translationX(to[0]).translationY(to[1]), () -> {
            view.setVisibility(View.INVISIBLE);
            view.setTranslationX(0f);
            view.setTranslationY(0f);
        });
    }
}
