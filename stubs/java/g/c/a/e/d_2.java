/* Stand-in for the photo-movie library (not served): the preview renderer is plain; the recorder writes the slideshow with ffmpeg. */
package g.c.a.e;

import java.util.ArrayList;
import java.util.List;

/** The photos of a movie. */
public class d_2 {
    public final List<b> photos;

    public d_2(List<b> photos) {
        this.photos = new ArrayList<>(photos);
    }
}
