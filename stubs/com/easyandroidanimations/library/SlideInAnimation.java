/*
 * Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library.SlideInAnimation): shows the
 * view sliding in from beyond the edge named by the direction (1 left, 2 right, 3 up, 4 down).
 */
package com.easyandroidanimations.library;

import android.view.View;

public class SlideInAnimation extends Animation {
    int direction = 1;

    public SlideInAnimation(View view) {
        super(view);
    }

    public SlideInAnimation setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public SlideInAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Translation {x, y} that puts view beyond its root view's edge in the direction. */
    static float[] offscreen(View view, int direction) {
        View root = view.getRootView();
        switch (direction) {
            case 1: return new float[] {-root.getWidth(), 0};
            case 2: return new float[] {root.getWidth(), 0};
            case 3: return new float[] {0, -root.getHeight()};
            default: return new float[] {0, root.getHeight()};
        }
    }

    @Override
    public void animate() {
        float[] from = offscreen(view, direction);
        view.setTranslationX(from[0]);
        view.setTranslationY(from[1]);
        view.setVisibility(View.VISIBLE);
        run(view.animate().translationX(0f).translationY(0f), null);
    }
}
