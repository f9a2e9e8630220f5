/*
 * Returns nine colours in a fixed order, as a new fixed-size list on each call, so callers can't
 * add or remove entries.
 */
package com.video.shipin.beauty.util;

import android.graphics.Color;

import java.util.Arrays;
import java.util.List;

/**
 * The colours offered for text and graffiti.
 */
public final class ColorData {
    public static List<Integer> getColors() {
        return Arrays.asList(Color.WHITE, Color.RED, Color.BLACK, Color.YELLOW, Color.GREEN, Color.BLUE,
                Color.CYAN, Color.MAGENTA, Color.GRAY);
    }
}
