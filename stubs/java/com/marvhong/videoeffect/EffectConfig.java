/* Stand-in for the video-effect library (not served): filters as ffmpeg filters, the export handed to ffmpeg. */
package com.marvhong.videoeffect;

import com.marvhong.videoeffect.filter.FilterType;

/** What to export: input, output, size and filter. */
public class EffectConfig {
    public String inputPath;
    public String outputPath;
    public Resolution resolution;
    public FilterType filter;
}
