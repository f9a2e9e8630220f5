/*
 * Each constant copies the R.id value of the same name, so it follows any change to that id. A
 * name that no layout declares stops the build. Lookups through findViewById and findViewCached
 * can use these constants in place of R.id.
 */
package com.video.shipin.beauty;

/**
 * View ids looked up with findViewById and findViewCached; each one is the layout id of the same name.
 */
public final class ViewIds {
    public static final int ad_container1 = R.id.ad_container1;
    public static final int ad_container2 = R.id.ad_container2;
    public static final int bannerView = R.id.bannerView;
    public static final int bannerView2 = R.id.bannerView2;
    /**
     * btnPlay and btn_play are two different ids. Use the spelling that the layout declares, or
     * findViewById returns null.
     */
    public static final int btnPlay = R.id.btnPlay;
    public static final int btn_play = R.id.btn_play;
    public static final int crop_view = R.id.crop_view;
    public static final int empty_view = R.id.empty_view;
    public static final int fl_container = R.id.fl_container;
    public static final int ib_play = R.id.ib_play;
    public static final int iv_logo = R.id.iv_logo;
    public static final int layout_empty = R.id.layout_empty;
    public static final int range_seek_bar = R.id.range_seek_bar;
    public static final int recycler_croper = R.id.recycler_croper;
    public static final int recycler_filter = R.id.recycler_filter;
    public static final int recycler_my_videos = R.id.recycler_my_videos;
    public static final int recycler_setting = R.id.recycler_setting;
    public static final int seek_bar = R.id.seek_bar;
    /**
     * topBar, top_bar and topbar are three separate ids. The function screens shown here look up
     * topbar.
     */
    public static final int topBar = R.id.topBar;
    public static final int top_bar = R.id.top_bar;
    public static final int topbar = R.id.topbar;
    public static final int tv_app_version = R.id.tv_app_version;
    public static final int tv_submit = R.id.tv_submit;
    public static final int tv_time = R.id.tv_time;
    public static final int tv_time1 = R.id.tv_time1;
    public static final int tv_time2 = R.id.tv_time2;
    public static final int tv_video_cutter_time = R.id.tv_video_cutter_time;
    public static final int video_seek_bar = R.id.video_seek_bar;
    public static final int video_view = R.id.video_view;
}
