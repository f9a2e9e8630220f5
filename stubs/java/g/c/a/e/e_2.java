/* Stand-in for the photo-movie library (not served): the preview renderer is plain; the recorder writes the slideshow with ffmpeg. */
package g.c.a.e;

import android.content.Context;

/** A photo read from a path. */
public class e_2 extends b {
    public e_2(Context context, String path, int state) {
        super(path);
    }
}
