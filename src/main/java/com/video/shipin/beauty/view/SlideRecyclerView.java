/*
 * Slides a row sideways on release to show or hide its last child. On down it closes the row
 * opened before and notes the row under the finger. On up it opens that row by the last child's
 * width, or closes it again.
 */
package com.video.shipin.beauty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list whose rows slide left under the finger to show their last child, the delete button.
 */
public class SlideRecyclerView extends RecyclerView {
    private float downX;
    private View slidRow;

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            if (slidRow != null) {
                slidRow.scrollTo(0, 0);
            }
            slidRow = findChildViewUnder(e.getX(), e.getY());
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && slidRow instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) slidRow;
            int buttonWidth = row.getChildAt(row.getChildCount() - 1).getWidth();
            // The row opens only when the finger moved left by more than half the button's width.
            // E.g. a 200 px button and a 120 px move: 120 > 100, so the row scrolls by 200.
            row.scrollTo(downX - e.getX() > buttonWidth / 2f ? buttonWidth : 0, 0);
        }
        return super.onTouchEvent(e);
    }
}
