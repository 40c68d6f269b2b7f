/* Stand-in for EasyAndroidAnimations (com.easyandroidanimations.library.PuffInAnimation): shows the view shrinking from twice its size while it fades in. */
package com.easyandroidanimations.library;

import android.view.View;

public class PuffInAnimation extends Animation {
    public PuffInAnimation(View view) {
        super(view);
    }

    @Override
    public void animate() {
        view.setScaleX(2f);
        view.setScaleY(2f);
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        run(view.animate().scaleX(1f).scaleY(1f).alpha(1f), null);
    }
}
