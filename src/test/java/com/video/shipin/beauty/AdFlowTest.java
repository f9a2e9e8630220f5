/*
 * Drives MainActivity and MakeAlbumActivity under Robolectric and checks when the action behind a
 * tap runs. Each test sets AdConfig fields and taps. It then checks for a shown AlertDialog and
 * for the next started activity. The main looper is idled after each tap so that posted work runs
 * before the checks.
 */
package com.video.shipin.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.video.shipin.beauty.activity.SimplePlayer;
import com.video.shipin.beauty.ads.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** showAdOrContinue, in the fragment and the activity base: with ads off the action runs at once; in mode 2 it waits for the watch dialog. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {
    private MainActivity main;

    @Before
    public void openTips() {
        AppState.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        // Page 2 holds the tips list that tapFirstTip uses.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapFirstTip() {
        ViewPager pager = main.findViewById(R.id.pager);
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).requireView().findViewById(R.id.rv);
        // The list is measured and laid out by hand, because no view holder exists for position 0
        // until the list has a size.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertTipPlays() {
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), started.getComponent().getClassName());
        // The expected title is the first entry of DataModel.getData, so reordering the tips
        // changes this check.
        assertEquals("剪辑入门：裁剪出精彩片段", started.getStringExtra("title"));
    }

    @Test
    public void adsOffRunsTheActionAtOnce() {
        AdConfig.adsDisabled = true;
        AdConfig.adMode = 2;
        tapFirstTip();
        // Even with mode 2 set, disabled ads show no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTipPlays();
    }

    @Test
    public void modeTwoAsksToWatchAndGoesOnWhenNoAdCanBeHad() {
        AdConfig.adMode = 2;
        tapFirstTip();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Nothing is started before the dialog is answered.
        assertNull(shadowOf(main).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTipPlays();
    }

    @Test
    public void screenInModeTwoSavesAfterTheWatchDialog() throws Exception {
        AdConfig.adMode = 2;
        java.io.File folder = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        java.util.ArrayList<com.quexin.pickmedialib.MediaModel> pictures = new java.util.ArrayList<>();
        // One generated picture in the public Pictures folder is the album's only input.
        pictures.add(new com.quexin.pickmedialib.MediaModel(Clips.picture(folder, "p.png", "red").getPath()));
        com.video.shipin.beauty.activity.MakeAlbumActivity album = Robolectric.buildActivity(
                com.video.shipin.beauty.activity.MakeAlbumActivity.class, new Intent().putExtra("models", pictures)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Clips.allowAllFilesAccess(true);
        album.findViewById(R.id.top_bar_right_text).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The screen stays open while the dialog waits for an answer.
        assertTrue(!album.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Clips.waitUntilClosed(album);
        // Exactly one file in the movies folder shows that the save ran once after the positive
        // button.
        assertEquals(1, new java.io.File(App.getInstance().getMoviesPath()).listFiles().length);
    }
}
