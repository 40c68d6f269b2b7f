/*
 * Stand-in for CircularSeekBar (com.devadvance.circularseekbar.CircularSeekBar): a ring with the
 * progress drawn as an arc clockwise from the top and a thumb at its end. Touching or dragging
 * sets the progress from the touch angle; the listener hears of every change and of the touch's
 * start and end. The maximum is the layout's android:max (100 when absent).
 */
package com.devadvance.circularseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircularSeekBar extends View {
    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(CircularSeekBar seekBar);

        void onStartTrackingTouch(CircularSeekBar seekBar);
    }

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG), arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float stroke;
    private int max = 100, progress;
    private OnCircularSeekBarChangeListener listener;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The maximum is read from android:max here, whereas the library reads its own max
        // attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.max});
        max = Math.max(1, a.getInt(0, max));
        a.recycle();
        stroke = 4 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(0x40FFFFFF);
        arc.set(track);
        arc.setColor(Color.WHITE);
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int value, boolean fromUser) {
        if (value == progress) return;
        progress = value;
        invalidate();
        if (listener != null) listener.onProgressChanged(this, value, fromUser);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f - 2 * stroke, cx = getWidth() / 2f, cy = getHeight() / 2f;
        ring.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawOval(ring, track);
        float sweep = 360f * progress / max;
        canvas.drawArc(ring, -90, sweep, false, arc);
        double end = Math.toRadians(sweep - 90);
        arc.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx + r * (float) Math.cos(end), cy + r * (float) Math.sin(end), 2 * stroke, arc);
        arc.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Any touch anywhere on the view starts tracking here, whereas the library's seek bar only
        // takes touches that land on or near its ring.
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            if (listener != null) listener.onStartTrackingTouch(this);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // angle clockwise from the top, 0..360
            double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
            setProgress((int) Math.round((angle + 360) % 360 / 360 * max), true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (listener != null) listener.onStopTrackingTouch(this);
        }
        return true;
    }
}
