/* Stand-in for the photo-movie library (not served): the preview renderer is plain; the recorder writes the slideshow with ffmpeg. */
package com.hw.photomovie.render;

import g.c.a.a;
import media.album.movie.filter.MovieFilter;

/** The movie renderer: its filter and movie. */
public class b {
    MovieFilter filter;
    a<?> movie;

    protected b() {
    }

    /** A renderer with the other renderer's filter. */
    public b(b other) {
        if (other != null) filter = other.filter;
    }

    public void s(MovieFilter filter) {
        this.filter = filter;
    }

    public void k(a<?> movie) {
        this.movie = movie;
    }

    public MovieFilter filter() {
        return filter;
    }

    public a<?> movie() {
        return movie;
    }
}
