package com.video.shipin.beauty.entity;

import org.litepal.crud.LitePalSupport;

/**
 * A saved photo album: the video's path and its first picture.
 */
public class DzxcModel extends LitePalSupport {
    public String path;
    public String image1;
}
