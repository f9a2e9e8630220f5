/* Stand-in for the video-effect library (not served): filters as ffmpeg filters, the export handed to ffmpeg. */
package com.marvhong.videoeffect;

public class Resolution {
    public final int width, height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
