/* Stand-in for the photo-movie library (not served): the preview renderer is plain; the recorder writes the slideshow with ffmpeg. */
package media.album.movie.filter;

public class SnowFilter extends MovieFilter {
    public SnowFilter() {
        super("noise=alls=60:allf=t");
    }
}
