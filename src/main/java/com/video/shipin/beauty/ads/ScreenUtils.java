/*
 * Reads the display size from the context's resources. Pixels are converted to dp by dividing by
 * the screen density.
 */
package com.video.shipin.beauty.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and dp, for the splash ad slot.
 */
public class ScreenUtils {
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return px2dp(context, getScreenWidth(context));
    }

    /**
     * E.g. 1080 px at density 3.0 gives 360 dp. The result is a float and is not rounded.
     */
    public static float px2dp(Context context, int px) {
        return px / metrics(context).density;
    }
}
