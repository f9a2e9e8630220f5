/*
 * Covers the Mine side of the app under Robolectric, with ads reset before each test: the
 * my-videos list with preview, delete and the all-files-access flow, the Mine tab entries and
 * settings list, the about and feedback screens, the personalised-ads switch, the policy pages,
 * the tip player and the quotes tab. Views are driven by id and by visible text through clickText,
 * the main looper is idled between steps, and started activities are read back from the shadows.
 * Only the policy test starts a local ConfigServer and sets the app.baseUrl property; stopServer
 * tears both down after every test so later tests see neither.
 */
package com.video.shipin.beauty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.PreviewVideoActivity;
import com.video.shipin.beauty.App;
import com.video.shipin.beauty.AppState;
import com.video.shipin.beauty.Clips;
import com.video.shipin.beauty.MainActivity;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.ads.AdConfig;
import com.video.shipin.beauty.ads.AdSdkHelper;
import com.video.shipin.beauty.fragment.Tab4Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import configserver.ConfigServer;

/** My videos, settings, about, feedback, the policy pages and the quotes tab. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Set only by the policy test; it stays null elsewhere, which stopServer checks before
     * stopping it.
     */
    private ConfigServer server;

    @Before
    public void noAds() {
        AppState.resetWithoutAds();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
        System.clearProperty("app.baseUrl");
    }

    /**
     * Runs every task queued on the main looper, so posted UI work such as a dialog closing or a
     * list refreshing has happened before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Exact 1000 by 2000 specs give the list a real size; without a measure and layout pass the
     * RecyclerView binds no rows and findViewHolderForAdapterPosition returns null.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
    }

    @Test
    public void myVideosListPreviewAndDeleteWithConfirm() throws Exception {
        // 2048 zero bytes named vid_1.mp4 in the movies folder: the row must show that name and a
        // size text starting with Formatter's rendering of 2048 bytes for this context.
        File video = new File(App.getInstance().getMoviesPath(), "vid_1.mp4");
        Files.write(video.toPath(), new byte[2048]);
        Clips.grantStorage();
        MyVideoActivity screen = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_my_videos);
        layOut(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("vid_1.mp4", ((TextView) row.findViewById(R.id.tv_item1)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_item2)).getText().toString()
                .startsWith(android.text.format.Formatter.formatFileSize(screen, 2048)));

        // Clicking the row itself opens PreviewVideoActivity.
        row.performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());

        // tb_item opens a QMUIDialog; the file must survive until the "确定" button is clicked, and
        // after the idle both the file and the row are gone and layout_empty is shown.
        row.findViewById(R.id.tb_item).performClick();
        QMUIDialog confirm = (QMUIDialog) ShadowDialog.getLatestDialog();
        assertTrue(video.exists());
        clickText(confirm.getWindow().getDecorView(), "确定");
        idle();
        assertFalse(video.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_empty).getVisibility());
    }

    /**
     * Depth-first search from view for the first TextView whose text equals text, clicking it and
     * returning performClick's result, or false when none matches; contentEquals compares
     * characters, so styled text still matches, and with duplicate labels only the first is
     * clicked.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void myVideosWithoutStorageAccessListThemOnceAllFilesAccessIsOn() throws Exception {
        Files.write(new File(App.getInstance().getMoviesPath(), "vid_1.mp4").toPath(), new byte[2048]);
        // With all-files access off the file is present but empty_view is shown; its "去授权" text
        // starts the system page for this package for a result.
        Clips.allowAllFilesAccess(false);
        MyVideoActivity screen = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        View empty = screen.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(clickText(empty, "去授权"));
        idle();
        Intent page = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, page.getAction());
        assertEquals("package:" + screen.getPackageName(), page.getDataString());
        // Access is turned on before a RESULT_CANCELED is delivered, and the list still reloads to
        // one row with empty_view gone, so the reload follows the returned result without needing
        // RESULT_OK.
        Clips.allowAllFilesAccess(true);
        shadowOf(screen).receiveResult(page, android.app.Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycler_my_videos)).getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void settingsEntriesOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        // Page 3 of the pager is the Mine tab; its view is taken from adapter item 3 after the
        // pager has settled.
        pager.setCurrentItem(3);
        idle();
        View mine = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).requireView();
        mine.findViewById(R.id.feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        idle();
        mine.findViewById(R.id.layoutPrivacy).performClick();
        // The privacy entry sends type 0 and the policy entry type 1, the same values the settings
        // rows use below.
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
        idle();
        mine.findViewById(R.id.policy).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.recycler_setting);
        layOut(list);
        // Each of the first four rows is clicked in turn and its intent recorded as short class
        // name plus the "type" extra, -1 when absent; for example row 0 gives
        // ".activity.PrivacyActivity0" and row 2 ".activity.FeedbackActivity-1".
        String[] opened = new String[4];
        for (int i = 0; i < 4; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent intent = shadowOf(settings).getNextStartedActivity();
            opened[i] = intent.getComponent().getShortClassName() + intent.getIntExtra("type", -1);
        }
        assertEquals("[.activity.PrivacyActivity0, .activity.PrivacyActivity1, .activity.FeedbackActivity-1, .activity.AboutUsActivity-1]",
                java.util.Arrays.toString(opened));

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("V1.3", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting, here with nothing typed, shows the thanks toast and finishes the screen.
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void personalisedAdsSwitchFlipsTheSavedFlag() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(3);
        idle();
        View toggle = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).requireView().findViewById(R.id.qib_user_notice);
        // The channel resource is checked first because the toggle's visibility is asserted for
        // this channel.
        assertEquals("vivo", main.getString(R.string.channel));
        assertEquals(View.VISIBLE, toggle.getVisibility());
        // The flag starts true; one click turns it off with the "个性化推荐已关闭" toast, and a second
        // click after the idle turns it back on.
        assertTrue(AdSdkHelper.isAdOpen());
        toggle.performClick();
        assertFalse(AdSdkHelper.isAdOpen());
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        idle();
        toggle.performClick();
        assertTrue(AdSdkHelper.isAdOpen());
    }

    /**
     * Opens PrivacyActivity for the given type and polls until the shadow WebView reports a loaded
     * URL, so callers read the page the screen settled on rather than an empty value.
     */
    private WebView openPolicy(int type) throws Exception {
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        WebView web = page.findViewById(R.id.webView);
        Clips.waitFor("the page loads", () -> shadowOf(web).getLastLoadedUrl() != null);
        return web;
    }

    @Test
    public void policyPagesComeFromTheServerOrTheBundledCopy() throws Exception {
        // Three phases follow: a server with the stub data serves its own privacy and agreement
        // pages; a server on an empty folder makes the screens fall back to the bundled asset
        // pages; with no server at all the same assets load and no dialog is left showing.
        server = new ConfigServer(Path.of("stubs/server/data"), 0);
        m.f.i.p.setBaseUrl(server.baseUrl());
        // The property is cleared again in stopServer.
        System.setProperty("app.baseUrl", server.baseUrl());
        assertEquals(server.baseUrl() + "m/privacy.html", shadowOf(openPolicy(0)).getLastLoadedUrl());
        assertEquals(server.baseUrl() + "m/agreement.html", shadowOf(openPolicy(1)).getLastLoadedUrl());

        Path empty = Files.createTempDirectory("data");
        server.stop();
        // Port 0 lets the server pick a free port, so the new base URL comes from
        // server.baseUrl().
        server = new ConfigServer(empty, 0);
        m.f.i.p.setBaseUrl(server.baseUrl());
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(openPolicy(0)).getLastLoadedUrl());
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(openPolicy(1)).getLastLoadedUrl());

        server.stop();
        server = null;
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(openPolicy(0)).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(openPolicy(1)).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tipPlaysInThePlayerAndQuotesTabShowsItsTitle() {
        // The tip is passed as a title and an android.resource URI in "rawId"; SimplePlayer's
        // first child of video_player must be a VideoView given that URI and in the START state.
        Intent tip = new Intent().putExtra("title", "剪辑入门").putExtra("rawId", "android.resource://com.video.shipin.beauty/raw/tip_clip");
        SimplePlayer player = Robolectric.buildActivity(SimplePlayer.class, tip).setup().get();
        android.widget.VideoView video = (android.widget.VideoView) ((ViewGroup) player.findViewById(R.id.video_player)).getChildAt(0);
        assertEquals("android.resource://com.video.shipin.beauty/raw/tip_clip", shadowOf(video).getVideoURIString());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches Tab4Fragment synchronously to a plain host, so its view exists for
        // the checks on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Tab4Fragment()).commitNow();
        View quotes = host.getSupportFragmentManager().getFragments().get(0).requireView();
        assertTrue(quotes.findViewById(R.id.list) instanceof RecyclerView);
        assertEquals(View.VISIBLE, quotes.findViewById(R.id.topbar).getVisibility());
    }
}
