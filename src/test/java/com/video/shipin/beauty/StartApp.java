/*
 * Walks the app from StartActivity to the main screen's tabs and prints the visible text of each
 * screen as it goes. It relies on StartTest for the config server, started and stopped once for
 * the class, and for waitForNextActivity. printTexts descends the view tree, printing each
 * TextView's text, or a content description in brackets for other views. Each hop builds the next
 * activity from the intent the previous one started, so each screen gets the extras it was handed.
 */
package com.video.shipin.beauty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.video.shipin.beauty.activity.LauncherActivity;
import com.video.shipin.beauty.activity.StartActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * The README's start command: runs the app from StartActivity with the config server stand-in and
 * prints what each screen shows, up to the main screen's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        printTexts(root);
    }

    /**
     * Returns at the first view that is not VISIBLE, so a hidden group's children are never
     * printed. A TextView with empty text falls through to its content description.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("   [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void start() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        print("StartActivity: privacy dialog", dialog.getWindow().getDecorView());
        System.out.println("-> 同意");
        // Agreeing is what makes StartActivity start the launcher, which is read next.
        dialog.findViewById(R.id.tv_privacy_agree).performClick();

        Intent next = shadowOf(start).getNextStartedActivity();
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
        System.out.println("== LauncherActivity: asks " + StartTest.server.baseUrl() + "api/queryConfigByKey");
        // The launcher asks the server on a background path, so the looper has to be run until it
        // starts MainActivity.
        next = StartTest.waitForNextActivity(launcher);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        System.out.println("== MainActivity: " + tabs.getTabCount() + " tabs");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Selecting a tab and idling lets the pager follow it. The page printed is the pager's
            // current item, so a tab that does not move the pager shows up as a repeated page.
            tabs.selectTab(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.pager);
            androidx.fragment.app.FragmentPagerAdapter pages = (androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter();
            print("tab " + (i + 1), pages.getItem(pager.getCurrentItem()).requireView());
        }
    }
}
