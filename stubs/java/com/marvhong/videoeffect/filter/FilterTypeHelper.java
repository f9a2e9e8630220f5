/* Stand-in for the video-effect library (not served): filters as ffmpeg filters, the export handed to ffmpeg. */
package com.marvhong.videoeffect.filter;

import com.video.shipin.beauty.R;

/** Each filter's icon and name, resources of this stand-in. */
public class FilterTypeHelper {
    public static int getIconRes(FilterType type) {
        return R.drawable.effect_filter;
    }

    public static int getNameRes(FilterType type) {
        return new int[]{R.string.effect_none, R.string.effect_invert, R.string.effect_sepia, R.string.effect_blackandwhite,
                R.string.effect_temperature, R.string.effect_overlay, R.string.effect_barrelblur, R.string.effect_posterize,
                R.string.effect_contrast, R.string.effect_gamma, R.string.effect_hue, R.string.effect_crossprocess,
                R.string.effect_grayscale, R.string.effect_cgacolorspace}[type.ordinal()];
    }
}
