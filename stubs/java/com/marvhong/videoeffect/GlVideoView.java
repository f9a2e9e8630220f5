/* Stand-in for the video-effect library (not served): filters as ffmpeg filters, the export handed to ffmpeg. */
package com.marvhong.videoeffect;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.marvhong.videoeffect.filter.FilterType;

/**
 * The preview: a plain GLSurfaceView that, once its surface exists, hands the player a surface
 * texture to play into. No renderer runs here, so the filter is kept, not drawn.
 */
public class GlVideoView extends GLSurfaceView {
    private SurfaceCreatedListener listener;
    private FilterType filter;

    public GlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedListener(SurfaceCreatedListener listener) {
        this.listener = listener;
    }

    public void setFilter(FilterType filter) {
        this.filter = filter;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (listener != null) listener.onSurfaceCreated(new SurfaceTexture(0));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
    }
}
