package br.com.lorderen.zen;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal pager of pages one width wide: when a swipe ends it settles on the nearest page
 * (or the next one after a swipe of a sixth of a page) and tells the listener which page that is.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public interface OnItemChangeListener {
        void onItemChange(int whichOne);
    }

    private final int pages;
    private final int width;
    private int current = 0;
    private float downX;
    private OnItemChangeListener listener;

    public CustomHorizontalScrollView(Context context, int pages, int width) {
        super(context);
        this.pages = pages;
        this.width = width;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                super.onTouchEvent(event);
                float moved = downX - event.getX();
                int page = Math.round((float) getScrollX() / width);
                // A swipe of a sixth of the page turns it even if the scroll stopped short of half.
                if (page == current && Math.abs(moved) > width / 6f) page += moved > 0 ? 1 : -1;
                showPage(page);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void fling(int velocityX) {
        // The page snap in onTouchEvent replaces the free fling.
    }

    private void showPage(int page) {
        page = Math.max(0, Math.min(pages - 1, page));
        smoothScrollTo(page * width, 0);
        if (page != current) {
            current = page;
            if (listener != null) listener.onItemChange(page);
        }
    }
}
