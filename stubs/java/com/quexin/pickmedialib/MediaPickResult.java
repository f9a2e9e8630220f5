/* Stand-in for the media picker library (not served): picks files from the public media folders. */
package com.quexin.pickmedialib;

import java.util.ArrayList;

/** The answer: whether anything was picked, the request code, and the picked files. */
public class MediaPickResult {
    private final boolean picked;
    private final int requestCode;
    private final ArrayList<MediaModel> items;

    public MediaPickResult(boolean picked, int requestCode, ArrayList<MediaModel> items) {
        this.picked = picked;
        this.requestCode = requestCode;
        this.items = items;
    }

    public boolean isPicked() {
        return picked;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getItems() {
        return items;
    }
}
