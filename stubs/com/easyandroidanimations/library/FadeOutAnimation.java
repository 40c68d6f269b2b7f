/* Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library.FadeOutAnimation): fades the view out, then makes it invisible (alpha restored). */
package com.easyandroidanimations.library;

import android.view.View;

public class FadeOutAnimation extends Animation {
    public FadeOutAnimation(View view) {
        super(view);
    }

    public FadeOutAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void animate() {
        run(view.animate().alpha(0f), () -> {
            view.setVisibility(View.INVISIBLE);
            view.setAlpha(1f);
        });
    }
}
