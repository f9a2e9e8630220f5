/*
 * Collects finger strokes into an ARGB bitmap and shows that bitmap. setGraffitiSize creates the
 * bitmap and its canvas; if none exists, onTouchEvent creates one at the view's size. Each down or
 * move extends the current path and draws it onto the bitmap with the current colour, width and
 * eraser setting. onDraw copies the bitmap to the screen. painted records whether any non-eraser
 * stroke was made.
 */
package com.video.shipin.beauty.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent layer the finger draws on, in the chosen colour and width, or erases with the
 * eraser's width. The strokes are kept in paintBit, which is as large as the graffiti size.
 */
public class GraffitiView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap paintBit;
    private Canvas paintCanvas;
    private Path path;
    private int color = Color.RED;
    private boolean eraser;
    private float eraserWidth = 20;
    private float graffitiWidth = 10;
    private boolean painted;

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public float getEraserWidth() {
        return eraserWidth;
    }

    public void setEraserWidth(float eraserWidth) {
        this.eraserWidth = eraserWidth;
    }

    public float getGraffitiWidth() {
        return graffitiWidth;
    }

    public void setGraffitiWidth(float graffitiWidth) {
        this.graffitiWidth = graffitiWidth;
    }

    /** Starts an empty drawing of this size. */
    public void setGraffitiSize(int width, int height) {
        // Both sizes are raised to at least 1, because createBitmap rejects zero, as happens for a
        // view not yet laid out.
        paintBit = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        paintCanvas = new Canvas(paintBit);
        painted = false;
        invalidate();
    }

    /** Whether anything was drawn. */
    public boolean isPaint() {
        return painted;
    }

    public Bitmap getPaintBit() {
        return paintBit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (paintCanvas == null) {
            setGraffitiSize(getWidth(), getHeight());
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(event.getX(), event.getY());
                // A tenth-of-a-pixel segment gives a single tap something to draw, and the round
                // cap turns it into a dot.
                path.lineTo(event.getX() + 0.1f, event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            default:
                // Up, cancel and other actions draw nothing and return the superclass's answer.
                return super.onTouchEvent(event);
        }
        // The paint is set up again on every event, so colour, width or eraser changes apply to
        // the next stroke. CLEAR makes the eraser turn pixels transparent.
        this.paint.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
        this.paint.setColor(color);
        this.paint.setStrokeWidth(eraser ? eraserWidth : graffitiWidth);
        paintCanvas.drawPath(path, this.paint);
        // Stays true once a coloured stroke is drawn, even if that stroke is erased later.
        painted = painted || !eraser;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paintBit != null) {
            canvas.drawBitmap(paintBit, 0, 0, null);
        }
    }
}
