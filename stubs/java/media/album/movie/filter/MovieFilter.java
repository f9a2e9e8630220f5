/* Stand-in for the photo-movie library (not served): the preview renderer is plain; the recorder writes the slideshow with ffmpeg. */
package media.album.movie.filter;

/** A filter of the movie, applied when recording as the ffmpeg filter it names. */
public class MovieFilter {
    public final String ffmpeg;

    protected MovieFilter(String ffmpeg) {
        this.ffmpeg = ffmpeg;
    }
}
