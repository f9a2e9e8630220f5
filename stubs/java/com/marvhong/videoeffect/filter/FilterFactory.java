/* Stand-in for the video-effect library (not served): filters as ffmpeg filters, the export handed to ffmpeg. */
package com.marvhong.videoeffect.filter;

public class FilterFactory {
    /** The filter of the type; it is the type itself here. */
    public static FilterType createFilter(FilterType type) {
        return type;
    }
}
