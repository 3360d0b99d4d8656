/*
 * A horizontal range picker that draws a grey track, a coloured segment between two thumbs and the
 * thumbs on top, and lets the user drag either thumb. Every value passes through clamp, so a thumb
 * always lies within min..max. xOf turns a value into a pixel x and valueAt turns an x back into a
 * value. Both use the same track, which runs from half a thumb inside the left padding to half a
 * thumb before the right padding, so the end thumbs stay inside the view. setRange and setProgress
 * report changes with fromUser false, a drag reports each move with true, and lifting the finger
 * calls onRangeReleased.
 */
package com.cyrenex.videomaker.ExtrasOther.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.seekbar.OnRangeChangedListener;

/**
 * A horizontal bar with two thumbs that choose a range between min and max.
 */
public class RangeSeekBar extends View {

    /**
     * The mode passed back to setRange; this bar always draws two thumbs.
     */
    public int rangeSeekBarMode = 2;

    /**
     * The fields are public and also returned by the getters, but progress is written only by
     * setProgress and by dragging in this class.
     */
    public final Thumb leftSeekBar = new Thumb();
    public final Thumb rightSeekBar = new Thumb();

    /**
     * The range is 0..100 until setRange replaces it.
     */
    private float min = 0;
    private float max = 100;
    /**
     * Holds the thumb taken by ACTION_DOWN until UP or CANCEL; while it is null, moves are
     * ignored.
     */
    private Thumb dragged;
    private OnRangeChangedListener listener;
    /**
     * The track, the segment and the default circles all share this paint, so colour and stroke
     * width are set again before each use.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * One thumb: its value and the drawable that draws it (a circle when none is set).
     */
    public class Thumb {
        private float progress;
        private Drawable drawable;

        public float getProgress() {
            return progress;
        }

        public void setThumbDrawable(int resId) {
            drawable = ContextCompat.getDrawable(getContext(), resId);
            invalidate();
        }
    }

    public RangeSeekBar(Context context) {
        super(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Thumb getLeftSeekBar() {
        return leftSeekBar;
    }

    public Thumb getRightSeekBar() {
        return rightSeekBar;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the range; the thumbs are kept inside it.
     */
    public void setRange(float min, float max, int mode) {
        this.min = min;
        this.max = max;
        this.rangeSeekBarMode = mode;
        // Re-clamps the current thumbs into the new range and tells the listener; e.g. a right
        // thumb at 80 becomes 50 after setRange(0, 50, mode).
        setProgress(leftSeekBar.progress, rightSeekBar.progress);
    }

    public float getMinProgress() {
        return min;
    }

    /**
     * Moves both thumbs (kept inside the range) and tells the listener, not from the user.
     */
    public void setProgress(float left, float right) {
        leftSeekBar.progress = clamp(left);
        rightSeekBar.progress = clamp(right);
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftSeekBar.progress, rightSeekBar.progress, false);
        }
    }

    /**
     * With min 0 and max 100, -5 gives 0 and 120 gives 100.
     */
    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * The thumb diameter is the content height; e.g. height 40 with padding 4 top and bottom gives
     * 32.
     */
    private int thumbSize() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float trackStart() {
        return getPaddingLeft() + thumbSize() / 2f;
    }

    /**
     * At least 1, so valueAt never divides by zero when the view is narrower than a thumb or not
     * yet laid out.
     */
    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - thumbSize());
    }

    /**
     * With range 0..100, left padding 0, thumb 32 and width 332, trackStart is 16 and trackWidth
     * is 300, so value 50 maps to 166. If max equals min, every value maps to trackStart.
     */
    private float xOf(float value) {
        return trackStart() + (max > min ? (value - min) / (max - min) : 0) * trackWidth();
    }

    /**
     * Inverse of xOf: in the example above, x 166 gives 50, and x 0 gives -5.3, which is clamped
     * to 0.
     */
    private float valueAt(float x) {
        return clamp(min + (x - trackStart()) / trackWidth() * (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 32 dp thumb plus vertical padding, e.g. 64 px plus padding at density 2;
        // resolveSize then yields to an exact or at-most height from the parent.
        int height = Math.round(32 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + thumbSize() / 2f;
        // A stroke one sixth of the thumb, e.g. 5.3 px for a 32 px thumb.
        paint.setStrokeWidth(thumbSize() / 6f);
        paint.setColor(Color.GRAY);
        canvas.drawLine(trackStart(), y, trackStart() + trackWidth(), y, paint);
        paint.setColor(isEnabled() ? Color.rgb(255, 64, 129) : Color.LTGRAY);
        // Drawn after the track and before the thumbs, so the thumbs cover the segment's ends.
        canvas.drawLine(xOf(leftSeekBar.progress), y, xOf(rightSeekBar.progress), y, paint);
        drawThumb(canvas, leftSeekBar, y);
        drawThumb(canvas, rightSeekBar, y);
    }

    private void drawThumb(Canvas canvas, Thumb thumb, float y) {
        float x = xOf(thumb.progress);
        // Integer half, so the drawable's bounds are a square of side 2*half around the truncated
        // centre.
        int half = thumbSize() / 2;
        if (thumb.drawable != null) {
            thumb.drawable.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
            thumb.drawable.draw(canvas);
        } else {
            // The paint keeps its default fill style, so this is a filled circle.
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, half, paint);
        }
    }

    /**
     * A touch takes the nearer thumb, a move drags it (the listener is told, from the user) and
     * the lift reports the release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the whole gesture to other views while the bar is disabled.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // Takes the thumb nearer the touch; on a tie it takes the left one.
                dragged = Math.abs(x - xOf(leftSeekBar.progress)) <= Math.abs(x - xOf(rightSeekBar.progress))
                        ? leftSeekBar : rightSeekBar;
                // When both thumbs sit at the same value, a touch to their right takes the right
                // thumb, so the range can still be widened to the right; e.g. with both at 50, a
                // drag rightwards moves the right thumb.
                if (leftSeekBar.progress == rightSeekBar.progress && x > xOf(rightSeekBar.progress)) {
                    dragged = rightSeekBar;
                }
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.progress = valueAt(event.getX());
                    invalidate();
                    if (listener != null) {
                        // Each move reports both values with fromUser true.
                        listener.onRangeChanged(this, leftSeekBar.progress, rightSeekBar.progress, true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged != null && listener != null) {
                    // The second argument is true when the released thumb is the right one;
                    // because dragged is cleared next, a later UP without a new DOWN reports
                    // nothing.
                    listener.onRangeReleased(this, dragged == rightSeekBar);
                }
                dragged = null;
                return true;
        }
        // Other actions, such as a second pointer, go to View's default handling.
        return super.onTouchEvent(event);
    }
}
