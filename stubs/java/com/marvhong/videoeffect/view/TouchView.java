/* Stand-in for the video-effect library (not served): filters as ffmpeg filters, the export handed to ffmpeg. */
package com.marvhong.videoeffect.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/** A view the finger drags; it tells when the finger leaves or comes back inside its limits. */
public class TouchView extends View {
    public interface a {
        /** Back inside the limits. */
        void a(float x, float y);

        /** Out of the limits. */
        void b(float x, float y);
    }

    public interface b {
        void a(TouchView view, MotionEvent event);

        void b(TouchView view, MotionEvent event);

        void c(TouchView view, MotionEvent event);
    }

    private int minX, maxX, minY, maxY;
    private float lastX, lastY;
    private boolean outOfLimits;
    private a limitsListener;
    private b touchListener;

    public TouchView(Context context) {
        super(context);
    }

    /** The horizontal limits. */
    public void d(int min, int max) {
        minX = min;
        maxX = max;
    }

    /** The vertical limits. */
    public void e(int min, int max) {
        minY = min;
        maxY = max;
    }

    /** Whether the finger left the view outside its limits. */
    public boolean c() {
        return outOfLimits;
    }

    public void setOnLimitsListener(a listener) {
        limitsListener = listener;
    }

    public void setOnTouchListener(b listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (touchListener != null) touchListener.a(this, event);
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                float x = event.getRawX(), y = event.getRawY();
                boolean out = x < minX || x > maxX || y < minY || y > maxY;
                if (out != outOfLimits && limitsListener != null) {
                    if (out) limitsListener.b(x, y); else limitsListener.a(x, y);
                }
                outOfLimits = out;
                if (touchListener != null) touchListener.b(this, event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) touchListener.c(this, event);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
