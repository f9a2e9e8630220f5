/* Stand-in for the photo-movie library (not served): the preview renderer is plain; the recorder writes the slideshow with ffmpeg. */
package com.hw.photomovie.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class GLTextureView extends TextureView {
    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pauses drawing. */
    public void l() {
    }

    /** Resumes drawing. */
    public void m() {
    }
}
