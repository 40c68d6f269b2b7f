/*
 * Stand-in for castorflex VerticalViewPager (fr.castorflex.android.verticalviewpager.VerticalViewPager,
 * com.github.castorflex.verticalviewpager:library:19.0.1). That library is served, but its API takes the
 * old support library's PagerAdapter and ViewPager.OnPageChangeListener, which this AndroidX app does
 * not carry. This one takes the AndroidX types: a ViewPager whose pages follow each other top to bottom
 * and turn with vertical swipes (the pages are laid out horizontally, moved into a column, and each
 * touch is given to the pager with its axes swapped).
 */
package fr.castorflex.android.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Undo the horizontal slide and put the page as far below (or above) instead.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
    }

    /** The touch as the horizontal pager must see it: x and y exchanged, in view proportions. */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth(), height = getHeight();
        if (width > 0 && height > 0) {
            float x = event.getY() / height * width;
            float y = event.getX() / width * height;
            event.setLocation(x, y);
        }
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        swapXY(event); // back, for the children
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}
