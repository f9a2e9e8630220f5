/*
 * Lists the files in the app's movies directory as display models. Each model holds the absolute
 * path, file name, formatted size and last-modified day, all captured as final strings when the
 * model is built.
 */
package com.video.shipin.beauty.entity;

import com.video.shipin.beauty.App;
import com.video.shipin.beauty.util.DateUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MyVideoModel {

    private final String path;
    private final String name;
    private final String size;
    private final String time;

    public MyVideoModel(String path, String name, String size, String time) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    /**
     * Builds a new list on each call. If the directory is missing or cannot be read, File.list
     * returns null and the result is empty. Order follows File.list, which does not guarantee any
     * sorting.
     */
    public static ArrayList<MyVideoModel> getModels() {
        ArrayList<MyVideoModel> models = new ArrayList<>();
        File file = new File(App.getInstance().getMoviesPath());
        final String[] fileNames = file.list();
        if (fileNames != null && fileNames.length > 0) {
            // One formatter is reused for every file in the loop.
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            for (String name : fileNames) {
                File file1 = new File(App.getInstance().getMoviesPath(), name);
                // Skips subdirectories and names that vanished after the listing.
                if (file1.exists() && file1.isFile()) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(file1.lastModified());
                    MyVideoModel obj = new MyVideoModel(file1.getAbsolutePath(), name, DateUtils.formatFileSize(file1), mSimpleDateFormat.format(calendar.getTime()));
                    models.add(obj);
                }
            }
        }
        return models;
    }
}
