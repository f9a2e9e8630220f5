/* Stand-in for the video player library (not served): a plain player view over VideoView. */
package com.xiao.nicevideoplayer;

/** The player manager: releases the player that plays. */
public class f_2 {
    private static final f_2 INSTANCE = new f_2();
    NiceVideoPlayer current;

    public static f_2 a() {
        return INSTANCE;
    }

    public void b() {
        if (current != null) current.release();
        current = null;
    }
}
