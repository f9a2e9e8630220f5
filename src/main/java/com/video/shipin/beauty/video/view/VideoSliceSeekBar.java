/*
 * Draws a track over 0..maxValue with two thumbs and an optional play marker, and moves the nearer
 * thumb by touch. toValue turns a touch position into a value and toX turns a value into a
 * position, both leaving a thumb radius at each end. setLeftProgress and setRightProgress clamp
 * each move, redraw, and report the pair to the listener. While sliceBlocked is set, touches are
 * ignored.
 */
package com.video.shipin.beauty.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar over 0..max with two thumbs that mark the slice to keep, and a marker at the play position.
 * The thumbs stay at least the minimum difference apart; every move tells the listener.
 */
public class VideoSliceSeekBar extends View {
    public static final int SELECT_THUMB_NONE = 0;
    public static final int SELECT_THUMB_LEFT = 1;
    public static final int SELECT_THUMB_RIGHT = 2;

    public interface RangeChangeListener {
        void onRangeChanged(int left, int right);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private int maxValue = 100;
    private int leftProgress;
    /**
     * Starts equal to the default maxValue, so the whole range is selected until it is set
     * otherwise.
     */
    private int rightProgress = 100;
    private int progressMinDiff;
    private int playProgress;
    private boolean sliceBlocked;
    private int selectedThumb = SELECT_THUMB_NONE;
    private RangeChangeListener listener;

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 dp in pixels, e.g. 30 px at density 3.
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    public int getSelectedThumb() {
        return selectedThumb;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public void setMaxValue(int maxValue) {
        // Kept at least 1, because toX divides by it.
        this.maxValue = Math.max(1, maxValue);
        invalidate();
    }

    public void setLeftProgress(int progress) {
        // Kept in 0..right-minDiff. With right 60 and a minimum difference of 10, asking for 70
        // gives 50 and asking for -5 gives 0.
        leftProgress = Math.max(0, Math.min(progress, rightProgress - progressMinDiff));
        notifyRange();
    }

    public void setRightProgress(int progress) {
        // Kept in left+minDiff..maxValue. With left 30, a difference of 10 and max 100, asking for
        // 20 gives 40 and asking for 150 gives 100.
        rightProgress = Math.min(maxValue, Math.max(progress, leftProgress + progressMinDiff));
        notifyRange();
    }

    public void setProgressMinDiff(int diff) {
        progressMinDiff = diff;
    }

    /** While blocked, the thumbs don't move under the finger. */
    public void setSliceBlocked(boolean blocked) {
        sliceBlocked = blocked;
    }

    /** Moves the play marker. */
    public void updatePlayProgress(int progress) {
        playProgress = progress;
        invalidate();
    }

    /** Hides the play marker. */
    public void resetPlayProgress() {
        playProgress = 0;
        invalidate();
    }

    private void notifyRange() {
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(leftProgress, rightProgress);
        }
    }

    private float toX(int value) {
        // Maps 0..maxValue onto the track between the end margins. For width 220 px, radius 10 and
        // value 50 of 100: 10 + 200*50/100 = 110.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * value / maxValue;
    }

    private int toValue(float x) {
        // The width is floored at 1 so that a view not yet laid out doesn't divide by zero. The
        // fraction is clamped to 0..1 before it is scaled and rounded.
        float width = Math.max(1, getWidth() - 2 * thumbRadius);
        return Math.round(Math.max(0, Math.min(1, (x - thumbRadius) / width)) * maxValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the gesture, so its later events don't come here.
        if (sliceBlocked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Picks the nearer thumb. At equal distance the left thumb wins, so when the
                // thumbs overlap a press moves the left one.
                selectedThumb = Math.abs(event.getX() - toX(leftProgress)) <= Math.abs(event.getX() - toX(rightProgress))
                        ? SELECT_THUMB_LEFT : SELECT_THUMB_RIGHT;
                // fall through: the thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (selectedThumb == SELECT_THUMB_LEFT) {
                    setLeftProgress(toValue(event.getX()));
                } else if (selectedThumb == SELECT_THUMB_RIGHT) {
                    setRightProgress(toValue(event.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the selection makes getSelectedThumb report NONE between gestures.
                selectedThumb = SELECT_THUMB_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(thumbRadius, cy - 4, getWidth() - thumbRadius, cy + 4, paint);
        paint.setColor(Color.rgb(61, 123, 247));
        canvas.drawRect(toX(leftProgress), cy - 4, toX(rightProgress), cy + 4, paint);
        canvas.drawCircle(toX(leftProgress), cy, thumbRadius, paint);
        canvas.drawCircle(toX(rightProgress), cy, thumbRadius, paint);
        // A play position of 0 draws no marker, which is how resetPlayProgress hides it.
        if (playProgress > 0) {
            paint.setColor(Color.WHITE);
            canvas.drawRect(toX(playProgress) - 2, 0, toX(playProgress) + 2, getHeight(), paint);
        }
    }
}
