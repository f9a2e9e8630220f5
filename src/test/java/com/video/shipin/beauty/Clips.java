package com.video.shipin.beauty;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.VideoView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test clips made with ffmpeg, checks with ffprobe, and the steps a user takes on a tool screen. */
public final class Clips {
    private Clips() {
    }

    /** A test-pattern clip of the size and length, with a tone when sound is asked. */
    public static File make(String name, double seconds, int width, int height, boolean sound) throws Exception {
        File file = new File(Files.createTempDirectory("clip").toFile(), name);
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=size=" + width + "x" + height + ":rate=25:duration=" + seconds));
        if (sound) args.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds));
        args.addAll(Arrays.asList("-pix_fmt", "yuv420p", file.getPath()));
        assertTrue(new ProcessBuilder(args).inheritIO().start().waitFor() == 0);
        return file;
    }

    /** A clip whose left half is red and right half blue. */
    public static File halves(String name) throws Exception {
        File file = new File(Files.createTempDirectory("clip").toFile(), name);
        assertTrue(new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=red:size=160x120:duration=1",
                "-f", "lavfi", "-i", "color=blue:size=80x120:duration=1", "-filter_complex", "[0][1]overlay=80:0",
                "-pix_fmt", "yuv420p", file.getPath()).inheritIO().start().waitFor() == 0);
        return file;
    }

    /** The red, green and blue of the first frame's pixel at x, y. */
    public static int[] pixel(File video, int x, int y) throws Exception {
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-i", video.getPath(), "-vf", "format=rgb24,crop=1:1:" + x + ":" + y,
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = process.getInputStream().readAllBytes();
        process.waitFor();
        return new int[]{rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff};
    }

    /** ffprobe's values for the entries, one a line. */
    public static String probe(File file, String entries) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries,
                "-of", "default=noprint_wrappers=1:nokey=1", file.getPath()).start();
        StringBuilder out = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        for (String line; (line = reader.readLine()) != null; ) out.append(line.trim()).append('\n');
        process.waitFor();
        return out.toString().trim();
    }

    public static double duration(File file) throws Exception {
        return Double.parseDouble(probe(file, "format=duration"));
    }

    /** Opens the screen on the video, as its start method does. */
    public static <T extends Activity> T open(Class<T> screen, File video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("videoPath", video.getPath());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** What the player reports when the video is ready: its length in milliseconds. */
    public static void prepare(VideoView view, int durationMs) throws Exception {
        DataSource source = DataSource.toDataSource("prepared:" + durationMs);
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("prepared:" + durationMs);
        player.prepare();
        shadowOf(view).getOnPreparedListener().onPrepared(player);
    }

    /** Every player under test can open any file; each reports the length given. */
    public static void playersOpenAnything(int durationMs) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Grants storage access, as the user does when the save button asks. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Runs the main looper until the screen closes, or fails after 60 s. */
    public static void waitUntilClosed(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!activity.isFinishing()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the screen did not close");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The one file the screen saved in the folder. */
    public static File saved(File folder) {
        File[] files = folder.listFiles(File::isFile);
        assertTrue("one saved file in " + folder, files != null && files.length == 1);
        return files[0];
    }
}
