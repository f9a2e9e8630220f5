/* Stand-in for the photo-movie library (not served): the preview renderer is plain; the recorder writes the slideshow with ffmpeg. */
package g.c.a.e;

/** One photo. */
public class b {
    private final String uri;

    public b(String uri) {
        this.uri = uri;
    }

    /** The photo's path. */
    public String e() {
        return uri;
    }
}
