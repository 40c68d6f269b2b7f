/* Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library.PuffOutAnimation): grows the view to twice its size while it fades out, then makes it invisible (scale and alpha restored). */
package com.easyandroidanimations.library;

import android.view.View;

public class PuffOutAnimation extends Animation {
    public PuffOutAnimation(View view) {
        super(view);
    }

    @Override
    public void animate() {
        run(view.animate().scaleX(2f).scaleY(2f).alpha(0f), () -> {
            view.setVisibility(View.INVISIBLE);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setAlpha(1f);
        });
    }
}
