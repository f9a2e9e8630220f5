/* Stand-in for the photo-movie library (not served): the preview renderer is plain; the recorder writes the slideshow with ffmpeg. */
package media.album.movie.filter;

public class KuwaharaFilter extends MovieFilter {
    public KuwaharaFilter() {
        super("median=radius=4");
    }
}
