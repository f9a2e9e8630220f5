package com.video.shipin.beauty.util;

import android.text.format.Formatter;

import com.video.shipin.beauty.App;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps for output names, file sizes, and the folders and files the screens write.
 */
public final class DateUtils {
    public static String formatCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String formatFileSize(File file) {
        return Formatter.formatFileSize(App.getInstance(), file.length());
    }

    /** Removes a failed or deleted output file. */
    public static void removeMediaRecord(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }

    public static void ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
