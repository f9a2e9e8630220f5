/* Stand-in for the photo-movie library (not served): the preview renderer is plain; the recorder writes the slideshow with ffmpeg. */
package g.c.a;

import g.c.a.e.d_2;
import media.album.movie.MovieTransitions;

/** A movie: the photos and the transition between them. */
public class a<T> {
    private final d_2 source;
    public final MovieTransitions.Type transition;

    a(d_2 source, MovieTransitions.Type transition) {
        this.source = source;
        this.transition = transition;
    }

    public d_2 f() {
        return source;
    }
}
