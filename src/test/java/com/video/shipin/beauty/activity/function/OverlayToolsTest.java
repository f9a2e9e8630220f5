/*
 * Saves graffiti, text-sticker, filter and dubbing edits and checks the saved videos' pixels and
 * streams, along with the guards that refuse to save when nothing was added, sticker removal, the
 * filter preview across pause and resume, and the recorder when the screen closes. NATIVE graphics
 * mode is needed so drawing on a canvas produces real pixels. Screens whose save must then start
 * SimplePlayer go through saveAndOpenResult; the rest use saveAndFinish, which taps
 * top_bar_right_image and collects the file from the movies folder through Clips.save.
 */
package com.video.shipin.beauty.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.video.shipin.beauty.App;
import com.video.shipin.beauty.AppState;
import com.video.shipin.beauty.Clips;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.activity.SimplePlayer;
import com.video.shipin.beauty.ads.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

/** Graffiti, text, filter and dubbing change the saved video; drawing needs real graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayToolsTest {
    @Before
    public void noAds() {
        AppState.resetWithoutAds();
        Clips.playersOpenAnything(1000);
    }

    /**
     * Sends one DOWN at the start point, ten MOVE events at equal tenths of the distance one
     * millisecond apart, then an UP at the end point; for example 0 to 160 moves through 16, 32
     * and so on up to 160.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + step, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 11, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static File saveAndOpenResult(android.app.Activity screen) throws Exception {
        File out = saveAndFinish(screen);
        // The save must also have started SimplePlayer, checked before the file is returned.
        assertEquals(SimplePlayer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        return out;
    }

    @Test
    public void graffitiIsBurnedIntoTheVideo() throws Exception {
        GraffitiActivity screen = Clips.open(GraffitiActivity.class, Clips.solid("in.mp4", "blue", 160, 120));
        Clips.prepare(screen.findViewById(R.id.video_view), 1000, 160, 120);
        shadowOf(Looper.getMainLooper()).idle();
        View layer = screen.findViewById(R.id.graffiti_view);
        // A full-width stroke at half height crosses the centre pixel (80, 60) of the 160 by 120
        // blue frame, which must then read channel 0 above 180 and channel 2 below 90.
        drag(layer, 0, layer.getHeight() / 2f, layer.getWidth(), layer.getHeight() / 2f);
        int[] middle = Clips.pixel(saveAndOpenResult(screen), 80, 60);
        assertTrue("red line: " + Arrays.toString(middle), middle[0] > 180 && middle[2] < 90);
    }

    @Test
    public void textStickerIsBurnedIntoTheVideo() throws Exception {
        TextActivity screen = Clips.open(TextActivity.class, Clips.solid("in.mp4", "black", 160, 120));
        Clips.prepare(screen.findViewById(R.id.video_view), 1000, 160, 120);
        screen.findViewById(R.id.ivEdit).performClick();
        androidx.recyclerview.widget.RecyclerView colors = screen.findViewById(R.id.recycler_text_color);
        // The first colour in the list is chosen, and the 500 ms idles let delayed work after
        // typing and after confirming run before saving.
        colors.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditText) screen.findViewById(R.id.et_content)).setText("IIIIIIII");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        screen.findViewById(R.id.tvEditConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        File out = saveAndOpenResult(screen);
        int bright = 0;
        // Counts the pixels across the 160-wide row at y 60 whose channel 0 is above 128; on the
        // black clip more than 3 such pixels means the text was burned in.
        for (int[] pixel : Clips.row(out, 0, 60, 160)) {
            if (pixel[0] > 128) bright++;
        }
        assertTrue("white text across the middle: " + bright, bright > 3);
    }

    @Test
    public void filterIsAppliedToTheSavedVideo() throws Exception {
        FilterActivity screen = Clips.show(FilterActivity.class, Clips.halves("in.mp4"));
        com.marvhong.videoeffect.GlVideoView preview = screen.findViewById(R.id.video_view);
        // surfaceCreated is called directly on the preview so it starts on the shown screen.
        preview.surfaceCreated(preview.getHolder());
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView filters = screen.findViewById(R.id.recycler_filter);
        // Filter 12 has to be scrolled into view and laid out before its row can be clicked; the
        // saved pixel at (10, 60) must then be grey, every channel within 20 of channel 0.
        filters.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        filters.findViewHolderForAdapterPosition(12).itemView.performClick();
        int[] red = Clips.pixel(saveAndFinish(screen), 10, 60);
        assertTrue("grey: " + Arrays.toString(red), Math.abs(red[0] - red[2]) < 20 && Math.abs(red[0] - red[1]) < 20);
    }

    @Test
    public void filterPreviewPlaysOnReturnOnlyWhenItWasPlaying() throws Exception {
        android.content.Intent intent = new android.content.Intent().putExtra("videoPath", Clips.halves("in.mp4").getPath());
        ActivityController<FilterActivity> controller = org.robolectric.Robolectric.buildActivity(FilterActivity.class, intent).setup();
        com.marvhong.videoeffect.GlVideoView preview = controller.get().findViewById(R.id.video_view);
        preview.surfaceCreated(preview.getHolder());
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = ReflectionHelpers.getField(controller.get(), "mediaPlayer");
        // The preview plays after setup and still plays after a pause and resume; once ib_play has
        // been clicked, a pause and resume leave it stopped.
        assertTrue(player.isPlaying());
        controller.pause().resume();
        assertTrue(player.isPlaying());
        controller.get().findViewById(R.id.ib_play).performClick();
        controller.pause().resume();
        assertFalse(player.isPlaying());
    }

    private static File saveAndFinish(android.app.Activity screen) throws Exception {
        return Clips.save(screen, R.id.top_bar_right_image, App.getInstance().getMoviesPath());
    }

    @Test
    public void dubbingReplacesTheSoundWithTheRecording() throws Exception {
        VideoDubActivity screen = openDubbing(2).get();
        // Record-audio permission and file access are granted before pressing start; the 600 ms
        // real sleep gives the recorder time to capture sound before the second click stops it.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        Clips.allowAllFilesAccess(true);
        screen.findViewById(R.id.start).performClick();
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.start).performClick();
        File music = new File(App.getInstance().getMusicPath());
        // Polls until exactly one file longer than 44 bytes is in the music folder; the merged
        // result must then hold video and audio and last at least 0.5 s.
        Clips.waitFor("the recording is saved", () -> music.listFiles().length == 1 && music.listFiles()[0].length() > 44);
        File out = saveAndFinish(screen);
        assertEquals("video\naudio", Clips.probe(out, "stream=codec_type"));
        assertTrue(Clips.duration(out) >= 0.5);
    }

    /**
     * Joins the text of every TextView in the latest dialog's window, depth-first, so a tip is
     * compared as one string.
     */
    private static String shownTip() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder texts = new StringBuilder();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof android.widget.TextView) texts.append(((android.widget.TextView) view).getText());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void nothingAddedSavesNothing() throws Exception {
        File clip = Clips.solid("in.mp4", "blue", 160, 120);
        Clips.grantStorage();
        GraffitiActivity graffiti = Clips.open(GraffitiActivity.class, clip);
        // Save is tapped twice on purpose: the "未添加涂鸦，无需保存" tip is shown, and after a 1 s idle no
        // dialog is still showing.
        graffiti.findViewById(R.id.top_bar_right_image).performClick();
        graffiti.findViewById(R.id.top_bar_right_image).performClick();
        assertEquals("未添加涂鸦，无需保存", shownTip());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(noTipShown());

        TextActivity text = Clips.open(TextActivity.class, clip);
        text.findViewById(R.id.top_bar_right_image).performClick();
        assertEquals("未添加文字，无需保存", shownTip());

        FilterActivity filter = Clips.show(FilterActivity.class, clip);
        filter.findViewById(R.id.top_bar_right_image).performClick();
        assertEquals("未选择滤镜，无需保存", shownTip());
        // None of the three refused saves may leave a file in the movies folder.
        assertEquals(0, new File(App.getInstance().getMoviesPath()).listFiles().length);
    }

    @Test
    public void stickerDraggedOutOfItsLimitsIsRemoved() throws Exception {
        TextActivity screen = Clips.open(TextActivity.class, Clips.solid("in.mp4", "black", 160, 120));
        Clips.prepare(screen.findViewById(R.id.video_view), 1000, 160, 120);
        screen.findViewById(R.id.ivEdit).performClick();
        ((EditText) screen.findViewById(R.id.et_content)).setText("文字");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        screen.findViewById(R.id.tvEditConfirm).performClick();
        android.view.ViewGroup stickers = screen.findViewById(R.id.rl_sticker);
        assertEquals(1, stickers.getChildCount());
        View sticker = stickers.getChildAt(0);
        // A 110 px drag down keeps the sticker; a drag to 5 px above the bottom of the display
        // removes it from rl_sticker.
        drag(sticker, 10, 10, 10, 120);
        assertEquals(1, stickers.getChildCount());
        int screenHeight = screen.getResources().getDisplayMetrics().heightPixels;
        drag(sticker, 10, 10, 10, screenHeight - 5);
        assertEquals(0, stickers.getChildCount());
    }

    /**
     * Builds a clip of the given length, passes it as the "model" extra and prepares vv_show with
     * seconds times 1000, for example 2 gives 2000.
     */
    private static ActivityController<VideoDubActivity> openDubbing(double seconds) throws Exception {
        File clip = Clips.make("in.mp4", seconds, 160, 120, false);
        android.content.Intent intent = new android.content.Intent().putExtra("model", new com.quexin.pickmedialib.MediaModel(clip.getPath()));
        ActivityController<VideoDubActivity> controller = org.robolectric.Robolectric.buildActivity(VideoDubActivity.class, intent).setup();
        Clips.prepare(controller.get().findViewById(R.id.vv_show), (int) (seconds * 1000));
        return controller;
    }

    /**
     * True when none of the dialogs Robolectric has seen shown is still showing.
     */
    private static boolean noTipShown() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing);
    }

    @Test
    public void mergeWithoutASavedRecordingAsksToRecordAgain() throws Exception {
        // Without any recording, save is tapped twice; once the tips close the screen must show
        // the "录音有误，请重新录制" toast and stay open.
        VideoDubActivity screen = openDubbing(1).get();
        screen.findViewById(R.id.top_bar_right_image).performClick();
        screen.findViewById(R.id.top_bar_right_image).performClick();
        Clips.waitFor("the saving tips close", OverlayToolsTest::noTipShown);
        assertEquals("录音有误，请重新录制", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void closingDubbingStopsARunningRecordingAndStartsNone() throws Exception {
        File music = new File(App.getInstance().getMusicPath());
        // Closing a screen where start was never pressed must leave the music folder empty after
        // 300 ms.
        openDubbing(1).pause().stop().destroy();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, music.listFiles().length);

        // Closing while a recording runs must still leave exactly one saved file longer than 44
        // bytes.
        ActivityController<VideoDubActivity> recording = openDubbing(2);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        Clips.allowAllFilesAccess(true);
        recording.get().findViewById(R.id.start).performClick();
        Thread.sleep(300);
        recording.pause().stop().destroy();
        Clips.waitFor("the recording is saved", () -> music.listFiles().length == 1 && music.listFiles()[0].length() > 44);
    }
}
