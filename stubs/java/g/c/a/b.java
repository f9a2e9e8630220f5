/* Stand-in for the photo-movie library (not served): the preview renderer is plain; the recorder writes the slideshow with ffmpeg. */
package g.c.a;

import g.c.a.e.d_2;
import media.album.movie.MovieTransitions;

/** Builds a movie from photos. */
public class b {
    public static a<Object> c(d_2 source, MovieTransitions.Type type) {
        return new a<>(source, type);
    }
}
