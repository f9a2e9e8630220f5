/*
 * Checks the mirror, mute and join tools by saving their output and probing the files. Every test
 * saves through save, which hands Clips.save the top-bar image button and the movies folder.
 * Mirror and mute get their input clip from Clips.open; join is started the way callers start it,
 * through JoinerActivity.launcher, and the intent it produces is replayed into a fresh
 * JoinerActivity.
 */
package com.video.shipin.beauty.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.video.shipin.beauty.App;
import com.video.shipin.beauty.AppState;
import com.video.shipin.beauty.Clips;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.ads.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The mirror, mute and join tools save what they say. */
@RunWith(RobolectricTestRunner.class)
public class MirrorMuteJoinTest {
    @Before
    public void noAds() {
        AppState.resetWithoutAds();
    }

    private static File save(android.app.Activity screen) throws Exception {
        return Clips.save(screen, R.id.top_bar_right_image, App.getInstance().getMoviesPath());
    }

    @Test
    public void mirrorFlipsLeftAndRight() throws Exception {
        File out = save(Clips.open(MirrorActivity.class, Clips.halves("in.mp4")));
        // Near the left edge at (10, 60) channel 2 must be above 200 and channel 0 below 60.
        int[] left = Clips.pixel(out, 10, 60);
        assertTrue("left is blue: " + Arrays.toString(left), left[2] > 200 && left[0] < 60);
    }

    @Test
    public void muteDropsTheSound() throws Exception {
        // The input is made with its last flag true, yet the probe must list only a video stream.
        File out = save(Clips.open(MuteActivity.class, Clips.make("in.mp4", 1, 160, 120, true)));
        assertEquals("video", Clips.probe(out, "stream=codec_type"));
    }

    @Test
    public void joinPutsTheClipsInOrderAtTheFirstsSize() throws Exception {
        // a.mp4 is 1 s at 160 by 120 and b.mp4 2 s at 320 by 200, so the joined file must last 1 +
        // 2 = 3 s within 0.15 and keep the first clip's 160 by 120.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(Clips.make("a.mp4", 1, 160, 120, false).getPath(),
                Clips.make("b.mp4", 2, 320, 200, false).getPath()));
        android.app.Activity tools = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        JoinerActivity.launcher.start(tools, paths);
        Intent intent = org.robolectric.Shadows.shadowOf(tools).getNextStartedActivity();
        File out = save(Robolectric.buildActivity(JoinerActivity.class, intent).setup().get());
        assertEquals(3.0, Clips.duration(out), 0.15);
        assertEquals("160\n120", Clips.probe(out, "stream=width,height"));
    }
}
