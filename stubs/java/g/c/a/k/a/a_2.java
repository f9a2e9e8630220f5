/* Stand-in for the photo-movie library (not served): the preview renderer is plain; the recorder writes the slideshow with ffmpeg. */
package g.c.a.k.a;

/** The screen that owns the movie player, told of its playing state. */
public interface a_2 {
    /** Playing started. */
    void e();

    /** Playing reached the position. */
    void h(int position);

    /** Playing paused. */
    void a();

    /** Playing resumed. */
    void i();

    /** Playing ended. */
    void b();
}
