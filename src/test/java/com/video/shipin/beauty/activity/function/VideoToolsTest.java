/*
 * Drives the app's editing screens under Robolectric. Most tests open a screen on a generated
 * clip, set the one control they are about (a check box, range bar, rotate button, ratio list or
 * crop edges), press save, and then probe the written file for its duration, streams, size or a
 * pixel. noAds runs before every test. Tests that wait for saving or extraction keep draining the
 * main looper until a view or toast appears or a deadline passes. The rest check the guards: a
 * toast and an empty movies folder when there is nothing to save or the command fails, and the
 * rotate screen's player across loss and return of its surface.
 */
package com.video.shipin.beauty.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.VideoView;

import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.cropwindow.edge.Edge;
import com.jaygoo.widget.RangeSeekBar;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

import com.video.shipin.beauty.App;
import com.video.shipin.beauty.AppState;
import com.video.shipin.beauty.Clips;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.ads.AdConfig;
import com.video.shipin.beauty.video.view.VideoSliceSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** The ffmpeg tools: each saves a real file whose length, size, rotation or streams match the ask. */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {
    /**
     * Runs before every test, so each one starts from the reset app state rather than from
     * whatever the previous test left behind.
     */
    @Before
    public void noAds() {
        AppState.resetWithoutAds();
        Clips.playersOpenAnything(3000);
    }

    /**
     * Tests that expect nothing saved assert that this folder has zero entries, which holds only
     * if nothing earlier in the same test wrote to it.
     */
    private static File movies() {
        return new File(App.getInstance().getMoviesPath());
    }

    /**
     * Presses the top bar's right-hand text, the save action on these screens, and returns what
     * Clips.save gives for the movies folder.
     */
    private static File save(android.app.Activity screen) throws Exception {
        return Clips.save(screen, R.id.top_bar_right_text, App.getInstance().getMoviesPath());
    }

    @Test
    public void reverseOnlyThePicture() throws Exception {
        File clip = Clips.make("in.mp4", 2, 160, 120, true);
        InvertedActivity screen = Clips.open(InvertedActivity.class, clip);
        ((CheckBox) screen.findViewById(R.id.cb_inverted_audio)).setChecked(false);
        File out = save(screen);
        // Reversing must not shorten or drop anything: a 2 s input gives 2 s within 0.1 s, and the
        // stream list still reads video then audio, so the sound left unreversed is still carried.
        assertEquals(2.0, Clips.duration(out), 0.1);
        assertEquals("video\naudio", Clips.probe(out, "stream=codec_type"));
    }

    @Test
    public void speedFollowsTheRangeBarsStep() throws Exception {
        File clip = Clips.make("in.mp4", 3, 160, 120, true);
        SlowFastActivity screen = Clips.open(SlowFastActivity.class, clip);
        ((RangeSeekBar) screen.findViewById(R.id.range_seek_bar)).setProgress(83f);
        // Progress 83 on the bar must turn the 3 s clip into about 1 s, a threefold speed-up,
        // within 0.15 s.
        assertEquals(1.0, Clips.duration(save(screen)), 0.15);
    }

    @Test
    public void rotateByTheTurnsTapped() throws Exception {
        File clip = Clips.make("in.mp4", 1, 160, 120, false);
        RotateActivity screen = Clips.open(RotateActivity.class, clip);
        TextureView texture = screen.findViewById(R.id.texture_view);
        // Robolectric draws nothing, so the surface-ready callback is fired by hand to let the
        // screen build its player before the rotate tap.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        screen.findViewById(R.id.mbRotate).performClick();
        // One tap turns the 160x120 clip a quarter turn, so the width and height swap and read 120
        // then 160.
        assertEquals("120\n160", Clips.probe(save(screen), "stream=width,height"));
    }

    @Test
    public void cutTheChosenRange() throws Exception {
        File clip = Clips.make("in.mp4", 3, 160, 120, false);
        CutterActivity screen = Clips.open(CutterActivity.class, clip);
        // The video view is prepared first with 3000, matching the 3 s clip. The left handle at
        // 1000 ms then leaves 1000 to 3000, so 2 s within 0.1 s is expected.
        Clips.prepare(screen.findViewById(R.id.video_view), 3000);
        ((VideoSliceSeekBar) screen.findViewById(R.id.video_seek_bar)).setLeftProgress(1000);
        assertEquals(2.0, Clips.duration(save(screen)), 0.1);
    }

    @Test
    public void cropToTheChosenRatio() throws Exception {
        // The clip is reported as 320x160 with no turn, so the stored picture and the shown
        // picture have the same 2:1 shape.
        CcActivity screen = openCrop(Clips.make("in.mp4", 2, 320, 160, false), 320, 160, 0);
        Clips.prepare(screen.findViewById(R.id.video_view), 2000);
        androidx.recyclerview.widget.RecyclerView ratios = screen.findViewById(R.id.recycler_croper);
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        ratios.measure(0, 0);
        ratios.layout(0, 0, 1000, 100);
        // Position 1 must be the square ratio, as the width-equals-height check at the end
        // requires.
        ratios.findViewHolderForAdapterPosition(1).itemView.performClick();
        View crop = screen.findViewById(R.id.crop_view);
        // The crop view gets an exact 600x300 size, the same 2:1 shape as the clip, before saving.
        crop.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        crop.layout(0, 0, 600, 300);
        String[] size = Clips.probe(save(screen), "stream=width,height").split("\n");
        // Width and height may differ by at most 2 pixels and still count as square.
        assertEquals(Integer.parseInt(size[0]), Integer.parseInt(size[1]), 2);
    }

    /** Opens the crop screen on the clip, whose stored size and turn the metadata reader reports. */
    private static CcActivity openCrop(File clip, int width, int height, int rotation) {
        // Robolectric's metadata shadow answers by path, so the values must be registered under
        // the same path the screen is then opened with.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(rotation));
        return Clips.open(CcActivity.class, clip);
    }

    @Test
    public void cropViewTakesTheShapeOfTheTurnedPicture() throws Exception {
        // A stored 160x80 clip turned 90 degrees shows upright as 80 wide by 160 tall, so the crop
        // view's layout height must exceed its width. The 80x160 clip turned 270 degrees is the
        // opposite case.
        View landscapeStored = openCrop(Clips.make("wide.mp4", 1, 160, 80, false), 160, 80, 90).findViewById(R.id.crop_view);
        assertTrue(landscapeStored.getLayoutParams().height > landscapeStored.getLayoutParams().width);
        View portraitStored = openCrop(Clips.make("tall.mp4", 1, 80, 160, false), 80, 160, 270).findViewById(R.id.crop_view);
        assertTrue(portraitStored.getLayoutParams().width > portraitStored.getLayoutParams().height);
    }

    @Test
    public void cropOfAnUpsideDownVideoCutsTheShownSide() throws Exception {
        CcActivity screen = openCrop(Clips.halves("in.mp4"), 160, 120, 180);
        Clips.prepare(screen.findViewById(R.id.video_view), 1000);
        View crop = screen.findViewById(R.id.crop_view);
        // 300x225 is the same 4:3 shape as the 160x120 clip.
        crop.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(225, View.MeasureSpec.EXACTLY));
        crop.layout(0, 0, 300, 225);
        // The left half of the turned picture, which is the right (blue) half of the stored one.
        Edge.LEFT.setCoordinate(0);
        // Edge is an enum, so these coordinates are held by its constants and shared by every crop
        // view in the JVM.
        Edge.TOP.setCoordinate(0);
        Edge.RIGHT.setCoordinate(150);
        Edge.BOTTOM.setCoordinate(225);
        // Pixel (40, 60) of the saved file must lie in the kept half. Blue is checked as the third
        // channel above 180 with the first channel below 90.
        int[] shown = Clips.pixel(save(screen), 40, 60);
        assertTrue("blue: " + Arrays.toString(shown), shown[2] > 180 && shown[0] < 90);
    }

    @Test
    public void pausedReversePreviewKeepsItsPlace() throws Exception {
        InvertedActivity screen = Clips.open(InvertedActivity.class, Clips.make("in.mp4", 3, 160, 120, false));
        VideoView video = screen.findViewById(R.id.video_view);
        Clips.prepare(video, 3000);
        // The first tap toggles playback and the looper is drained. After a seek to 1500 ms, a
        // second tap toggles back, and 200 ms of looper time later the position must still read
        // 1500.
        screen.findViewById(R.id.play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        video.seekTo(1500);
        screen.findViewById(R.id.play_pause).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1500, video.getCurrentPosition());
    }

    @Test
    public void rotatePlayerGoesWithItsSurfaceAndComesBackWithTheNext() throws Exception {
        Intent intent = new Intent().putExtra("videoPath", Clips.make("in.mp4", 1, 160, 120, false).getPath());
        // setup() runs create, start and resume, so the pause() and resume() below take the screen
        // through a real trip to the background and back.
        ActivityController<RotateActivity> controller = Robolectric.buildActivity(RotateActivity.class, intent).setup();
        TextureView.SurfaceTextureListener texture = ((TextureView) controller.get().findViewById(R.id.texture_view)).getSurfaceTextureListener();
        SurfaceTexture surface = new SurfaceTexture(0);
        texture.onSurfaceTextureAvailable(surface, 100, 100);
        // mediaPlayer is a private field read by reflection, so renaming it in the activity breaks
        // this test.
        MediaPlayer player = ReflectionHelpers.getField(controller.get(), "mediaPlayer");
        controller.pause();
        texture.onSurfaceTextureDestroyed(surface);
        // Once the screen is paused and its surface destroyed, the player must be released, which
        // the shadow shows as state END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        controller.resume();
        texture.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        // The field is read again because a new surface after resume must bring a new player, and
        // that player must reach PREPARED.
        MediaPlayer next = ReflectionHelpers.getField(controller.get(), "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(next).getState());
    }

    @Test
    public void extractTheSoundAsMp3AndPlayIt() throws Exception {
        File clip = Clips.make("in.mp4", 2, 160, 120, true);
        Clips.grantStorage();
        ExtractionAudioActivity screen = Clips.show(ExtractionAudioActivity.class, clip);
        // Extraction finishes off the main thread, so the loop alternates draining the main looper
        // with 20 ms sleeps until the audio row is visible or 60 s pass. The loop does not fail on
        // timeout; the asserts after it do.
        long end = System.currentTimeMillis() + 60_000;
        while (screen.findViewById(R.id.ll_audio).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The file taken from the music folder must have the mp3 codec, and its name must match
        // the one the screen shows.
        File mp3 = Clips.saved(new File(App.getInstance().getMusicPath()));
        assertEquals("mp3", Clips.probe(mp3, "stream=codec_name"));
        assertEquals(mp3.getName(), ((TextView) screen.findViewById(R.id.tv_audio_name)).getText().toString());

        // Coming back from the permission page with access granted extracts again and shows the new file
        // in the player, which refuses what a device's player refuses.
        shadowOf((MediaPlayer) ReflectionHelpers.getField(screen, "mediaPlayer")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Request code 1025 arrives with RESULT_CANCELED while storage access is already granted,
        // and extraction must still run again.
        screen.onActivityResult(1025, android.app.Activity.RESULT_CANCELED, null);
        QMUIEmptyView empty = screen.findViewById(R.id.empty_view);
        // The label names this wait in the message if it times out.
        Clips.waitFor("the second extraction", () -> !empty.isLoading());
        assertEquals("mp3", Clips.probe(Clips.saved(new File(App.getInstance().getMusicPath())), "stream=codec_name"));

        // A screen created with no intent has no video path. The same callback must then return
        // without throwing, and getting through the call is the whole check.
        ExtractionAudioActivity noVideo = Robolectric.buildActivity(ExtractionAudioActivity.class).create().get();
        noVideo.onActivityResult(1025, android.app.Activity.RESULT_CANCELED, null);
    }

    @Test
    public void gifOfTheChosenRange() throws Exception {
        File clip = Clips.make("in.mp4", 3, 160, 120, false);
        ToGifActivity screen = Clips.open(ToGifActivity.class, clip);
        Clips.prepare(screen.findViewById(R.id.video_view), 3000);
        VideoSliceSeekBar bar = screen.findViewById(R.id.video_seek_bar);
        bar.setLeftProgress(1000);
        // 2900 − 1000 = 1900 ms shows as 00:00:01, so the label drops part seconds instead of
        // rounding them, while the gif itself must still last 1.9 s within 0.15 s.
        bar.setRightProgress(2900);
        assertEquals("裁剪时长：00:00:01", ((TextView) screen.findViewById(R.id.tv_video_cutter_time)).getText().toString());
        // Gifs go to the pictures folder, not to movies.
        File gif = Clips.save(screen, R.id.top_bar_right_text, App.getInstance().getPicturesPath());
        assertEquals("gif", Clips.probe(gif, "format=format_name"));
        // The gif is 320 wide although the clip is 160, so its width is not taken from the source.
        assertEquals("320", Clips.probe(gif, "stream=width"));
        assertEquals(1.9, Clips.duration(gif), 0.15);
    }

    @Test
    public void rangeInsideOneSecondKeepsItsLength() throws Exception {
        CutterActivity screen = Clips.open(CutterActivity.class, Clips.make("in.mp4", 3, 160, 120, false));
        Clips.prepare(screen.findViewById(R.id.video_view), 3000);
        VideoSliceSeekBar bar = screen.findViewById(R.id.video_seek_bar);
        bar.setRightProgress(1800);
        bar.setLeftProgress(1200);
        // 1800 − 1200 = 600 ms shows as 00:00:00, yet the file must last 0.6 s, so the cut uses
        // the exact range and not the whole seconds on the label.
        assertEquals("裁剪时长：00:00:00", ((TextView) screen.findViewById(R.id.tv_video_cutter_time)).getText().toString());
        assertEquals(0.6, Clips.duration(save(screen)), 0.1);
    }

    @Test
    public void nothingToSaveSavesNothing() throws Exception {
        File clip = Clips.make("in.mp4", 1, 160, 120, false);
        Clips.grantStorage();
        RotateActivity rotate = Clips.open(RotateActivity.class, clip);
        // Each of the three screens, saved with no edit, must refuse with its own toast: rotate
        // with no turn, speed left as opened, and reverse with both boxes cleared.
        rotate.findViewById(R.id.top_bar_right_text).performClick();
        assertEquals("未操作，无需保存！", ShadowToast.getTextOfLatestToast());

        SlowFastActivity speed = Clips.open(SlowFastActivity.class, clip);
        speed.findViewById(R.id.top_bar_right_text).performClick();
        assertEquals("未修改，无需保存！", ShadowToast.getTextOfLatestToast());

        InvertedActivity reverse = Clips.open(InvertedActivity.class, clip);
        ((CheckBox) reverse.findViewById(R.id.cb_inverted_audio)).setChecked(false);
        ((CheckBox) reverse.findViewById(R.id.cb_inverted_video)).setChecked(false);
        reverse.findViewById(R.id.top_bar_right_text).performClick();
        assertEquals("至少有一个视频或音频倒放！", ShadowToast.getTextOfLatestToast());
        // None of the three refusals may write anything to the movies folder.
        assertEquals(0, movies().listFiles().length);
    }

    @Test
    public void failedCommandLeavesNoOutputAndSaysSo() throws Exception {
        File notVideo = new File(java.nio.file.Files.createTempDirectory("bad").toFile(), "bad.mp4");
        // The file has a video name but text content, so the command run on it has to fail.
        java.nio.file.Files.write(notVideo.toPath(), "not a video".getBytes());
        InvertedActivity screen = Clips.open(InvertedActivity.class, notVideo);
        Clips.grantStorage();
        screen.findViewById(R.id.top_bar_right_text).performClick();
        long end = System.currentTimeMillis() + 30_000;
        while (!"可能格式不支持或已处理过，请更换视频".equals(ShadowToast.getTextOfLatestToast())) {
            // Unlike the extraction loop, this loop fails the test itself if the error toast has
            // not appeared after 30 s.
            assertTrue("no error shown", System.currentTimeMillis() < end);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, movies().listFiles().length);
        // After the failure no output is left in movies, and the screen stays open.
        assertTrue(!screen.isFinishing());
    }
}
