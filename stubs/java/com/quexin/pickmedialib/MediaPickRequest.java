/* Stand-in for the media picker library (not served): picks files from the public media folders. */
package com.quexin.pickmedialib;

/** What to pick: the media type, one or many (many when more than one may be picked), how many, and the request code carried back. */
public class MediaPickRequest {
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_IMAGE = 4;
    public static final int TYPE_AUDIO = 8;
    int mediaType = TYPE_VIDEO;
    boolean multiple;
    int minCount = 1;
    int maxCount = 1;
    int requestCode;

    public MediaPickRequest mediaType(int type) {
        mediaType = type;
        return this;
    }

    public MediaPickRequest pickAudio() {
        return mediaType(TYPE_AUDIO);
    }

    public MediaPickRequest single() {
        multiple = false;
        return this;
    }

    public MediaPickRequest multiple() {
        multiple = true;
        return this;
    }

    public MediaPickRequest minCount(int count) {
        minCount = count;
        return this;
    }

    public MediaPickRequest maxCount(int count) {
        maxCount = count;
        return this;
    }

    public MediaPickRequest requestCode(int code) {
        requestCode = code;
        return this;
    }
}
