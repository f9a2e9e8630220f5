/* Stand-in for the video-effect library (not served): filters as ffmpeg filters, the export handed to ffmpeg. */
package com.marvhong.videoeffect;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.marvhong.videoeffect.filter.FilterType;

/** The preview: reports its surface; the filter is kept, not drawn. */
public class GlVideoView extends TextureView {
    private SurfaceCreatedListener listener;
    private FilterType filter;

    public GlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (listener != null) listener.onSurfaceCreated(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public void setSurfaceCreatedListener(SurfaceCreatedListener listener) {
        this.listener = listener;
    }

    public void setFilter(FilterType filter) {
        this.filter = filter;
    }
}
