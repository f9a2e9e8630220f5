package com.video.shipin.beauty.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Deleting outputs and telling the media store about them.
 */
public final class FileUtils {
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Deletes the file; scanning the path then drops its media-store record. */
    public static void deleteFile(Context context, String path) {
        new File(path).delete();
        scanFile(context, path);
    }

    /** Deletes the path when it is a folder, with everything in it. */
    public static void deleteDirectory(Context context, String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDirectory(context, child.getPath());
            } else {
                child.delete();
            }
        }
        dir.delete();
    }
}
