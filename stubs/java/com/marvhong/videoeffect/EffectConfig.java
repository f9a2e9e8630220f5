/* Stand-in for the video-effect library (not served): filters as ffmpeg filters, the export handed to ffmpeg. */
package com.marvhong.videoeffect;

import com.marvhong.videoeffect.filter.FilterType;

/** What to export: input, output, size and filter. */
public class EffectConfig {
    public String inputPath;
    public String outputPath;
    public Resolution resolution;
    public FilterType filter;

    public String getInputPath() { return inputPath; }

    public void setInputPath(String value) { inputPath = value; }

    public String getOutputPath() { return outputPath; }

    public void setOutputPath(String value) { outputPath = value; }

    public Resolution getResolution() { return resolution; }

    public void setResolution(Resolution value) { resolution = value; }

    public FilterType getFilter() { return filter; }

    public void setFilter(FilterType value) { filter = value; }
}
