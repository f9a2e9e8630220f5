/* Stand-in for the media picker library (not served): picks files from the public media folders. */
package com.quexin.pickmedialib;

import android.text.format.Formatter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class FileUtils {
    private static final AtomicInteger COUNT = new AtomicInteger();

    /** A name no other call gives: the time and a running number. */
    public static String newFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_" + COUNT.incrementAndGet();
    }

    /** Creates the file and its folder; null when it can't be made. */
    public static File createFile(String path) {
        File file = new File(path);
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static String getFileSize(File file) {
        return Formatter.formatFileSize(null, file.length());
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
