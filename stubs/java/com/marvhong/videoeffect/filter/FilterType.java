/* Stand-in for the video-effect library (not served): filters as ffmpeg filters, the export handed to ffmpeg. */
package com.marvhong.videoeffect.filter;

/** The filters, each with the ffmpeg filter that draws the like. */
public enum FilterType {
    NONE("null"), INVERT("negate"), SEPIA("colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131"),
    BLACKANDWHITE("hue=s=0,eq=contrast=1.5"), TEMPERATURE("colortemperature=temperature=4000"),
    OVERLAY("curves=preset=lighter"), BARRELBLUR("lenscorrection=k1=0.2:k2=0.2,boxblur=2"),
    POSTERIZE("lutrgb=r=trunc(val/64)*64:g=trunc(val/64)*64:b=trunc(val/64)*64"), CONTRAST("eq=contrast=1.8"),
    GAMMA("eq=gamma=1.6"), HUE("hue=h=90"), CROSSPROCESS("curves=preset=cross_process"), GRAYSCALE("hue=s=0"),
    CGACOLORSPACE("lutrgb=r=if(gt(val\\,127)\\,255\\,0):g=if(gt(val\\,127)\\,255\\,0):b=if(gt(val\\,127)\\,255\\,0)");

    public final String ffmpeg;

    FilterType(String ffmpeg) {
        this.ffmpeg = ffmpeg;
    }
}
