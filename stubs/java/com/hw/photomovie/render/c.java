/* Stand-in for the photo-movie library (not served): the preview renderer is plain; the recorder writes the slideshow with ffmpeg. */
package com.hw.photomovie.render;

/** The renderer of the preview view. */
public class c extends b {
    public c(GLTextureView view) {
    }
}
