/* Stand-in for the video-effect library (not served): filters as ffmpeg filters, the export handed to ffmpeg. */
package com.marvhong.videoeffect;

import android.graphics.SurfaceTexture;

public interface SurfaceCreatedListener {
    void onSurfaceCreated(SurfaceTexture surfaceTexture);
}
