/* Stand-in for the range seek bar library (not served): a bar of steps 0 to 100 whose left thumb gives the progress. */
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RangeSeekBar extends android.widget.SeekBar {
    /** The bar's steps: 0 to 100 in six steps. */
    static final float STEP = 100f / 6;

    /** The left thumb. */
    public class Thumb {
        /** Its progress, on the nearest step. */
        public float s() {
            return Math.round(RangeSeekBar.this.getProgress() / STEP) * STEP;
        }
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }

    public void setProgress(float value) {
        setProgress(Math.round(value));
    }

    public Thumb getLeftSeekBar() {
        return new Thumb();
    }
}
