/*
 * Exercises the album maker end to end under Robolectric: each test starts from
 * AppState.resetWithoutAds and two picture files in the public Pictures folder, opens
 * MakeAlbumActivity with them as the "models" extra, and drives its buttons. Saving goes through
 * save, which turns on all-files access, taps the top-bar text, waits for the screen to close and
 * returns the file Clips.saved finds in the movies folder. The results are checked by probing the
 * saved video's duration, streams and pixels, the LitePal records, and the Home list together with
 * the player intent it starts.
 */
package com.video.shipin.beauty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.quexin.pickmedialib.MediaModel;
import com.video.shipin.beauty.App;
import com.video.shipin.beauty.AppState;
import com.video.shipin.beauty.Clips;
import com.video.shipin.beauty.MainActivity;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.ads.AdConfig;
import com.video.shipin.beauty.entity.DzxcModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The photo album: pictures become a slideshow video, listed on Home and played from there. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * Rebuilt before every test, so each test gets the same two pictures in the same order; the
     * saved record's image1 is expected to equal the first path.
     */
    private ArrayList<MediaModel> pictures;

    @Before
    public void twoPictures() throws Exception {
        AppState.resetWithoutAds();
        // The public Pictures folder is created if missing before the two pictures are placed in
        // it.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        pictures = new ArrayList<>();
        pictures.add(new MediaModel(Clips.picture(folder, "p1.png", "red").getPath()));
        pictures.add(new MediaModel(Clips.picture(folder, "p2.png", "blue").getPath()));
    }

    /**
     * Runs create, start and resume with the models extra, then idles the main looper so work the
     * activity posted during setup has run before the test touches its views.
     */
    private MakeAlbumActivity openAlbum(ArrayList<MediaModel> models) {
        MakeAlbumActivity album = Robolectric.buildActivity(MakeAlbumActivity.class,
                new Intent().putExtra("models", models)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return album;
    }

    /**
     * Access must be granted before the tap, and the movies folder is read only after the activity
     * has closed.
     */
    private File save(MakeAlbumActivity album) throws Exception {
        Clips.allowAllFilesAccess(true);
        album.findViewById(R.id.top_bar_right_text).performClick();
        Clips.waitUntilClosed(album);
        return Clips.saved(new File(App.getInstance().getMoviesPath()));
    }

    @Test
    public void picturesBecomeAVideoListedOnHomeAndPlayedFromThere() throws Exception {
        MakeAlbumActivity album = openAlbum(pictures);
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        // Makes a one-second sine tone with the ffmpeg binary on the PATH; the test fails unless
        // ffmpeg exits with status 0, and inheritIO sends its error output to the test log.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=duration=1",
                new File(music, "tone.mp3").getPath()).inheritIO().start().waitFor());
        album.findViewById(R.id.qib_music).performClick();
        Clips.pick(album, 0);
        File video = save(album);
        // The music is shorter than the pictures: it repeats, and every picture shows.
        assertEquals(5.5, Clips.duration(video), 0.2);
        assertEquals("video\naudio", Clips.probe(video, "stream=codec_type"));
        // Channel 0 above 200 at second 1 and channel 2 above 200 at second 5 match the "red"
        // first and "blue" second picture made in setup.
        assertTrue(Clips.row(video, 1, 100, 100, 1)[0][0] > 200);
        assertTrue(Clips.row(video, 5, 100, 100, 1)[0][2] > 200);
        List<DzxcModel> albums = LitePal.findAll(DzxcModel.class);
        assertEquals(1, albums.size());
        assertEquals(video.getPath(), albums.get(0).path);
        assertEquals(pictures.get(0).getPath(), albums.get(0).image1);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv);
        // measure(0, 0) passes UNSPECIFIED specs; the explicit 1000 by 1000 layout is what lets
        // the RecyclerView bind row 0 so it can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
        // The row's click passes the saved file path in the "rawId" extra, the same extra the tip
        // test in MineTest fills with a resource URI.
        assertEquals(video.getPath(), play.getStringExtra("rawId"));
    }

    @Test
    public void leavingTheAlbumPausesItsPreviewAndComingBackPlaysIt() {
        org.robolectric.android.controller.ActivityController<MakeAlbumActivity> controller = Robolectric.buildActivity(
                MakeAlbumActivity.class, new Intent().putExtra("models", pictures)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // movieMaker is read by reflection; the test expects its l() to be true after setup, false
        // after pause and true again after resume.
        g.c.a.c player = org.robolectric.util.ReflectionHelpers.getField(controller.get(), "movieMaker");
        assertTrue(player.l());
        controller.pause();
        assertFalse(player.l());
        controller.resume();
        assertTrue(player.l());
    }

    @Test
    public void noPicturesShowsTheError() {
        // With an empty models list, tapping save shows a dialog and leaves the movies folder with
        // no files.
        MakeAlbumActivity album = openAlbum(new ArrayList<>());
        album.findViewById(R.id.top_bar_right_text).performClick();
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(0, new File(App.getInstance().getMoviesPath()).listFiles().length);
    }

    @Test
    public void changedTransitionReachesTheSavedVideo() throws Exception {
        MakeAlbumActivity album = openAlbum(pictures);
        RecyclerView turns = album.findViewById(R.id.recycler_turn);
        album.findViewById(R.id.qib_turn).performClick();
        // Position 4 has to be scrolled into view and laid out by the idle before it has a view
        // holder to click.
        turns.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        turns.findViewHolderForAdapterPosition(4).itemView.performClick();
        File video = save(album);
        // Half way through the fade both sides show the same mix; a slide would split them.
        int[][] row = Clips.row(video, 2.75, 0, 100, 320);
        assertEquals(row[40][0], row[280][0], 25);
        assertEquals(row[40][2], row[280][2], 25);
    }
}
