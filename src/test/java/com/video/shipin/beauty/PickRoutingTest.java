/*
 * Opens MainActivity with ads off over empty files in the public Movies and Pictures folders, then
 * taps the entries on the Home and Tools pages. For each tap, Clips.pick plays the user in the
 * picker, and the intent MainActivity starts next is checked for its screen and extras. The tests
 * expect the picker to list a.mp4 at position 0 and b.mp4 at 1, with p1.jpg first among the
 * pictures. The all-files access switch is set through AppOpsManager before any tap, since the
 * crop test shows a settings page opening instead of the picker when it is off.
 */
package com.video.shipin.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quexin.pickmedialib.MediaModel;
import com.video.shipin.beauty.activity.MakeAlbumActivity;
import com.video.shipin.beauty.activity.MyVideoActivity;
import com.video.shipin.beauty.activity.function.CcActivity;
import com.video.shipin.beauty.activity.function.ExtractionAudioActivity;
import com.video.shipin.beauty.activity.function.FilterActivity;
import com.video.shipin.beauty.activity.function.GraffitiActivity;
import com.video.shipin.beauty.activity.function.InvertedActivity;
import com.video.shipin.beauty.activity.function.JoinerActivity;
import com.video.shipin.beauty.activity.function.MirrorActivity;
import com.video.shipin.beauty.activity.function.MuteActivity;
import com.video.shipin.beauty.activity.function.RotateActivity;
import com.video.shipin.beauty.activity.function.SlowFastActivity;
import com.video.shipin.beauty.activity.function.TextActivity;
import com.video.shipin.beauty.activity.function.ToGifActivity;
import com.video.shipin.beauty.activity.function.VideoDubActivity;
import com.video.shipin.beauty.ads.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Home and Tools tabs: each entry asks the picker, and the pick opens the entry's screen. */
@RunWith(RobolectricTestRunner.class)
public class PickRoutingTest {
    /**
     * Built fresh for each test; every tap and result goes through this activity's shadow.
     */
    private MainActivity main;
    /**
     * Kept so that expected paths can be built as absolute paths under the same folder.
     */
    private File movies;

    @Before
    public void openMain() throws Exception {
        AppState.resetWithoutAds();
        movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        // Empty files are enough, because only the paths chosen in the picker are checked.
        for (String name : new String[]{"a.mp4", "b.mp4"}) new File(movies, name).createNewFile();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"p1.jpg", "p2.png"}) new File(pictures, name).createNewFile();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Moves the pager to the page and idles so the page is attached before its fragment's view is
     * read. The result relies on getItem giving back the fragment being shown, since requireView
     * throws for a fragment that has no view.
     */
    private Fragment page(int index) {
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(index);
        idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so any work the tap posted has run before the picker request is read.
     */
    private ShadowActivity.IntentForResult pickIn(int... positions) {
        idle();
        return Clips.pick(main, positions);
    }

    private Intent nextOpened(Class<? extends Activity> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The screens that take one video get it as the videoPath string extra, which must be the
     * absolute path of a.mp4 (position 0).
     */
    private void assertOpensWithFirstVideo(Class<? extends Activity> screen) {
        assertEquals(new File(movies, "a.mp4").getAbsolutePath(), nextOpened(screen).getStringExtra("videoPath"));
    }

    @Test
    public void homeEntriesOpenTheirScreensWithThePick() {
        Clips.allowAllFilesAccess(true);
        View home = page(0).requireView();
        // The album entry picks both pictures, so MakeAlbumActivity gets a list of two models in
        // pick order.
        home.findViewById(R.id.qibdzxc).performClick();
        pickIn(0, 1);
        ArrayList<MediaModel> models = nextOpened(MakeAlbumActivity.class).getParcelableArrayListExtra("models");
        assertEquals(2, models.size());
        assertEquals("p1.jpg", new File(models.get(0).getPath()).getName());

        int[] buttons = {R.id.qib1, R.id.qib2, R.id.qib3};
        Class<?>[] screens = {CcActivity.class, FilterActivity.class, TextActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            pickIn(0);
            assertOpensWithFirstVideo((Class<? extends Activity>) screens[i]);
        }
        // Dubbing takes its video as a MediaModel in "model" rather than a path; picking position
        // 1 must give b.mp4.
        home.findViewById(R.id.qib4).performClick();
        pickIn(1);
        MediaModel model = nextOpened(VideoDubActivity.class).getParcelableExtra("model");
        assertEquals(new File(movies, "b.mp4").getAbsolutePath(), model.getPath());

        // My videos opens directly with no picker, so only an idle is needed before checking.
        home.findViewById(R.id.qibwdzp).performClick();
        idle();
        nextOpened(MyVideoActivity.class);
    }

    @Test
    public void toolIconsAndButtonsOpenTheirTools() {
        Clips.allowAllFilesAccess(true);
        View tools = page(1).requireView();
        RecyclerView grid = tools.findViewById(R.id.rv);
        // Without a measure and layout the grid creates no view holders, and
        // findViewHolderForAdapterPosition would return null. The 3000-pixel height lets all nine
        // positions lay out.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 3000);
        // The null at index 6 marks the joiner, which takes several videos and is checked
        // separately.
        Class<?>[] screens = {ToGifActivity.class, MirrorActivity.class, InvertedActivity.class, SlowFastActivity.class,
                RotateActivity.class, MuteActivity.class, null, GraffitiActivity.class, ExtractionAudioActivity.class};
        for (int i = 0; i < screens.length; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            if (screens[i] == null) {
                // Tapping b.mp4 then a.mp4 must give videoPaths in that tap order, not in list
                // order.
                pickIn(1, 0);
                ArrayList<String> paths = nextOpened(JoinerActivity.class).getStringArrayListExtra("videoPaths");
                assertEquals("[b.mp4, a.mp4]", Arrays.toString(paths.stream().map(path -> new File(path).getName()).toArray()));
            } else {
                pickIn(0);
                assertOpensWithFirstVideo((Class<? extends Activity>) screens[i]);
            }
        }
        // The Tools page carries the same four buttons as Home, and they must route the same way.
        int[] buttons = {R.id.qib1, R.id.qib2, R.id.qib3};
        Class<?>[] buttonScreens = {CcActivity.class, FilterActivity.class, TextActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tools.findViewById(buttons[i]).performClick();
            pickIn(0);
            assertOpensWithFirstVideo((Class<? extends Activity>) buttonScreens[i]);
        }
        tools.findViewById(R.id.qib4).performClick();
        pickIn(0);
        nextOpened(VideoDubActivity.class);
    }

    @Test
    public void cancelledPickOpensNothing() {
        RecyclerView grid = page(1).requireView().findViewById(R.id.rv);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 3000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The picker request is also kept in the plain started list; clearing it here keeps the
        // final check from seeing it.
        shadowOf(main).getNextStartedActivity();
        // Whatever request the tap started, a cancelled result with no data must open no screen.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Taps the Tools tab's crop button with no all-files access: the system's page for it opens, the user sets it, comes back. */
    private void cropWithAllFilesAccessSetTo(boolean allowed) {
        Clips.allowAllFilesAccess(false);
        page(1).requireView().findViewById(R.id.qib1).performClick();
        idle();
        // With access off, the tap asks for the system's all-files access page instead of the
        // picker.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        Clips.allowAllFilesAccess(allowed);
        // The result is cancelled in both cases, so only the switch value set just before can
        // decide what happens next.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();
    }

    @Test
    public void storageAccessLeftOffOpensNoPickerAndSwitchedOnOpensIt() {
        cropWithAllFilesAccessSetTo(false);
        // Access still off after returning: no picker request follows.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        cropWithAllFilesAccessSetTo(true);
        pickIn(0);
        assertOpensWithFirstVideo(CcActivity.class);
    }
}
