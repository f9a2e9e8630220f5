package com.video.shipin.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import com.quexin.pickmedialib.PickerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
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

    /** A test-pattern clip of the size and length, with a tone when sound is asked, in a folder whose name has a dot. */
    public static File make(String name, double seconds, int width, int height, boolean sound) throws Exception {
        File file = new File(Files.createTempDirectory("trip.2024").toFile(), name);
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
        return row(video, x, y, 1)[0];
    }

    /** The red, green and blue of the first frame's pixels from x, y on, width of them. */
    public static int[][] row(File video, int x, int y, int width) throws Exception {
        return row(video, 0, x, y, width);
    }

    /** The red, green and blue of the pixels from x, y on, width of them, in the frame at the time. */
    public static int[][] row(File video, double seconds, int x, int y, int width) throws Exception {
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(seconds), "-i", video.getPath(), "-vf",
                "format=rgb24,crop=" + width + ":1:" + x + ":" + y, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = process.getInputStream().readAllBytes();
        process.waitFor();
        int[][] pixels = new int[width][];
        for (int i = 0; i < width; i++) pixels[i] = new int[]{rgb[3 * i] & 0xff, rgb[3 * i + 1] & 0xff, rgb[3 * i + 2] & 0xff};
        return pixels;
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
        prepare(view, durationMs, 0, 0);
    }

    /** What the player reports when the video is ready: its length and picture size. */
    public static void prepare(VideoView view, int durationMs, int width, int height) throws Exception {
        DataSource source = DataSource.toDataSource("prepared:" + durationMs);
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("prepared:" + durationMs);
        player.prepare();
        org.robolectric.util.ReflectionHelpers.setField(shadowOf(player), "videoWidth", width);
        org.robolectric.util.ReflectionHelpers.setField(shadowOf(player), "videoHeight", height);
        shadowOf(view).getOnPreparedListener().onPrepared(player);
    }

    /** A picture of one colour. */
    public static File picture(File folder, String name, String color) throws Exception {
        File file = new File(folder, name);
        assertTrue(new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=" + color + ":size=64x48",
                "-frames:v", "1", file.getPath()).inheritIO().start().waitFor() == 0);
        return file;
    }

    /** A clip of one colour. */
    public static File solid(String name, String color, int width, int height) throws Exception {
        File file = new File(Files.createTempDirectory("clip").toFile(), name);
        assertTrue(new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "color=" + color + ":size=" + width + "x" + height + ":duration=1", "-pix_fmt", "yuv420p", file.getPath())
                .inheritIO().start().waitFor() == 0);
        return file;
    }

    /** Runs the main looper, letting time pass, until the condition holds, or fails after 60 s. */
    public static void waitFor(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Every player under test can open any file; each reports the length given. */
    public static void playersOpenAnything(int durationMs) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /**
     * Opens the screen on the video and shows it without resuming it: the shadow player can't
     * seek or start before it has a file, as these screens' onResume asks of it.
     */
    public static <T extends Activity> T show(Class<T> screen, File video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("videoPath", video.getPath());
        return Robolectric.buildActivity(screen, intent).create().start().visible().get();
    }

    /** The user's switch for the app's all-files access, which MANAGE_EXTERNAL_STORAGE stands for. */
    public static void allowAllFilesAccess(boolean allowed) {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(
                android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), app.getPackageName(),
                allowed ? android.app.AppOpsManager.MODE_ALLOWED : android.app.AppOpsManager.MODE_ERRORED);
    }

    /** Grants storage access, as the user does when the save button asks. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Plays the user in the picker the host opened: taps the files at the positions (many: marks them, then 确定). */
    public static ShadowActivity.IntentForResult pick(Activity host, int... positions) {
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();
        assertEquals(PickerActivity.class.getName(), request.intent.getComponent().getClassName());
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, request.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(0);
        for (int position : positions) list.performItemClick(null, position, position);
        if (root.getChildCount() > 1) root.getChildAt(1).performClick();
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    /** Runs the main looper until the screen closes, or fails after 60 s. */
    public static void waitUntilClosed(Activity activity) throws InterruptedException {
        waitFor("the screen closes", activity::isFinishing);
    }

    /** Taps the screen's save button with storage access granted, waits until it closes and gives the file it saved in the folder. */
    public static File save(Activity screen, int saveButton, String folder) throws Exception {
        grantStorage();
        screen.findViewById(saveButton).performClick();
        waitUntilClosed(screen);
        return saved(new File(folder));
    }

    /** The one file the screen saved in the folder. */
    public static File saved(File folder) {
        File[] files = folder.listFiles(File::isFile);
        assertTrue("one saved file in " + folder, files != null && files.length == 1);
        return files[0];
    }
}
