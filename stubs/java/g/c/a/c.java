/* Stand-in for the photo-movie library (not served): the preview renderer is plain; the recorder writes the slideshow with ffmpeg. */
package g.c.a;

import android.content.Context;

import com.hw.photomovie.render.b;

import g.c.a.k.a.a_2;

/** The preview player: prepare reports prepared at once; play and pause set the state. */
public class c {
    public interface f_2 {
        void a(c maker, int width, int height);

        void b(c maker);

        void c(c maker, float rate);
    }

    private a<?> movie;
    private f_2 listener;
    private a_2 owner;
    private boolean playing;

    public c(Context context) {
    }

    public void y(b renderer) {
    }

    public void x(a_2 owner) {
        this.owner = owner;
    }

    public void w(boolean loop) {
    }

    public void A(f_2 listener) {
        this.listener = listener;
    }

    public void v(a<?> movie) {
        this.movie = movie;
    }

    public void z(String music) {
    }

    /** Prepares the movie and plays it. */
    public void p() {
        if (movie != null && listener != null) listener.a(this, 0, 0);
        C();
    }

    /** Plays the prepared movie. */
    public void C() {
        playing = movie != null;
        if (playing && owner != null) owner.e();
    }

    public void o() {
        if (playing && owner != null) owner.a();
        playing = false;
    }

    public void D() {
        playing = false;
    }

    public boolean l() {
        return playing;
    }
}
