/* Stand-in for the photo-movie library (not served): the preview renderer is plain; the recorder writes the slideshow with ffmpeg. */
package media.album.movie.filter;

/** Colour presets, as ffmpeg's curves presets. */
public class PresetFilter extends MovieFilter {
    public enum Preset {
        A("vintage"), B("lighter"), C("cross_process"), D("strong_contrast"), E("negative");

        final String curves;

        Preset(String curves) {
            this.curves = curves;
        }
    }

    public PresetFilter(Preset preset) {
        super("curves=preset=" + preset.curves);
    }
}
