/* Stand-in for the photo-movie library (not served): the preview renderer is plain; the recorder writes the slideshow with ffmpeg. */
package media.album.movie;

public class MovieTransitions {
    /** The transitions, each with the ffmpeg xfade that draws the like; null where ffmpeg has none. */
    public enum Type {
        HORIZONTAL_TRANS("slideleft"), VERTICAL_TRANS("slideup"), SCALE_TRANS("zoomin"), WINDOW("vertopen"),
        GRADIENT("fade"), SCALE("circleclose"), THAW("pixelize");

        public final String xfade;

        Type(String xfade) {
            this.xfade = xfade;
        }
    }
}
