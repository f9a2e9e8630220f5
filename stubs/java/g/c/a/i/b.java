/* Stand-in for the photo-movie library (not served): the preview renderer is plain; the recorder writes the slideshow with ffmpeg. */
package g.c.a.i;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import g.c.a.a;

/** The recorder: writes the renderer's movie as an mp4 of the asked size, with music, transition and filter. */
public class b {
    /** Seconds each photo shows, and of each transition. */
    static final float PHOTO_SECONDS = 3f, TRANSITION_SECONDS = 0.5f;

    public interface c {
        void a(int cur, int total);

        void b(boolean success);
    }

    private int width, height, bitrate, fps;
    private String output, music, error;
    private com.hw.photomovie.render.b renderer;

    public b(Context context) {
    }

    public void b(int width, int height, int bitrate, int fps, int iFrameInterval, String output) {
        this.width = Math.max(2, width / 2 * 2);
        this.height = Math.max(2, height / 2 * 2);
        this.bitrate = bitrate;
        this.fps = fps;
        this.output = output;
    }

    public void j(com.hw.photomovie.render.b renderer) {
        this.renderer = renderer;
    }

    public void k(String music) {
        this.music = music;
    }

    /** The error of the last recording, or null. */
    public String f() {
        return error;
    }

    /** The ffmpeg command for the movie. */
    private List<String> command() {
        a<?> movie = renderer.movie();
        List<g.c.a.e.b> photos = movie.f().photos;
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin"));
        for (g.c.a.e.b photo : photos) {
            args.addAll(Arrays.asList("-loop", "1", "-t", String.valueOf(PHOTO_SECONDS), "-i", photo.e()));
        }
        if (music != null) args.addAll(Arrays.asList("-stream_loop", "-1", "-i", music));
        StringBuilder graph = new StringBuilder();
        for (int i = 0; i < photos.size(); i++) {
            graph.append("[").append(i).append(":v]scale=").append(width).append(":").append(height)
                    .append(":force_original_aspect_ratio=decrease,pad=").append(width).append(":").append(height)
                    .append(":(ow-iw)/2:(oh-ih)/2,setsar=1,fps=").append(fps).append(",format=yuv420p[v").append(i).append("];");
        }
        String last = "v0";
        for (int i = 1; i < photos.size(); i++) {
            float offset = i * (PHOTO_SECONDS - TRANSITION_SECONDS);
            graph.append("[").append(last).append("][v").append(i).append("]xfade=transition=")
                    .append(movie.transition.xfade).append(":duration=").append(TRANSITION_SECONDS)
                    .append(":offset=").append(offset).append("[x").append(i).append("];");
            last = "x" + i;
        }
        String filter = renderer.filter() == null ? null : renderer.filter().ffmpeg;
        graph.append("[").append(last).append("]").append(filter == null ? "null" : filter).append(",format=yuv420p[out]");
        args.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[out]"));
        if (music != null) args.addAll(Arrays.asList("-map", photos.size() + ":a"));
        // The pictures and transitions give the movie's length; the music repeats or is cut to it.
        float seconds = PHOTO_SECONDS + (photos.size() - 1) * (PHOTO_SECONDS - TRANSITION_SECONDS);
        args.addAll(Arrays.asList("-t", String.valueOf(seconds), "-c:v", "libx264", "-b:v", String.valueOf(bitrate), output));
        return args;
    }

    /** Records on a worker thread; progress and the end are reported on the main thread. */
    public void l(c listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok;
            try {
                error = null;
                if (renderer == null || renderer.movie() == null || renderer.movie().f().photos.isEmpty()) {
                    throw new IllegalStateException("no photos");
                }
                Process process = new ProcessBuilder(command()).redirectErrorStream(true).start();
                process.getInputStream().transferTo(java.io.OutputStream.nullOutputStream());
                ok = process.waitFor() == 0;
                if (!ok) error = "ffmpeg failed";
            } catch (Exception e) {
                error = e.getMessage();
                ok = false;
            }
            boolean success = ok;
            main.post(() -> {
                listener.a(1, 1);
                listener.b(success);
            });
        }, "movie-recorder").start();
    }
}
