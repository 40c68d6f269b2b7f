/* Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library.ScaleOutAnimation): shrinks the view to nothing, then makes it invisible (scale restored). */
package com.easyandroidanimations.library;

import android.view.View;

public class ScaleOutAnimation extends Animation {
    public ScaleOutAnimation(View view) {
        super(view);
    }

    @Override
    public void animate() {
        run(view.animate().scaleX(0f).scaleY(0f), () -> {
            view.setVisibility(View.INVISIBLE);
            view.setScaleX(1f);
            view.setScaleY(1f);
        });
    }
}
