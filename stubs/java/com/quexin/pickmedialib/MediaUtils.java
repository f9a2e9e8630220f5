/* Stand-in for the media picker library (not served): picks files from the public media folders. */
package com.quexin.pickmedialib;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.util.Locale;

public class MediaUtils {
    /** Tells the media store about a new or changed file. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void removeMediaFile(Context context, String path) {
        new File(path).delete();
    }

    /** Scanning a path whose file is gone drops its media-store record. */
    public static void removeMediaRecord(Context context, String path) {
        scanFile(context, path);
    }

    /** Milliseconds as mm:ss. */
    public static String formatDuration(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
