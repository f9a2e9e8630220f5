/*
 * Formats durations as zero-padded clock strings, returning an empty string if formatting throws.
 */
package com.video.shipin.beauty.time;

import android.annotation.SuppressLint;

import java.util.concurrent.TimeUnit;

public class TimeFormatter {

    /**
     * Splits milliseconds into whole minutes and leftover seconds; minutes are not capped at 59.
     * For example, 125000 gives 02:05 and 3600000 gives 60:00.
     */
    @SuppressLint("DefaultLocale")
    public static String formatMillis(long millis) {
        try {
            return String.format(
                    "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millis),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS.toMinutes(millis)
                    )
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Formats total minus time, in seconds, as hours, minutes and seconds after the prefix. For
     * example, total 3725 and time 0 give the prefix followed by 01:02:05.
     */
    @SuppressLint("DefaultLocale")
    public static String formatWithPrefix(String prefix, int total, int time) {
        try {
            time = total - time;
            return String.format(
                    "%s%02d:%02d:%02d",
                    prefix,
                    time / 3600,
                    (time % 3600) / 60,
                    (time % 60));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
