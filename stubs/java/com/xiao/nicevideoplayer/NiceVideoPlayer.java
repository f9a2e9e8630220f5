/* Stand-in for the video player library (not served): a plain player view over VideoView. */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private boolean fullScreen;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(-1, -1));
    }

    public void setPlayerType(int type) {
    }

    /** Sets the video's address. */
    public void l(String url, Map<String, String> headers) {
        videoView.setVideoURI(Uri.parse(url));
    }

    public void setController(TxVideoPlayerController controller) {
        addView(controller);
    }

    public void start() {
        f_2.a().current = this;
        videoView.start();
    }

    /** Whether the player is full screen. */
    public boolean b() {
        return fullScreen;
    }

    /** Leaves full screen. */
    public void c() {
        fullScreen = false;
    }

    void release() {
        videoView.stopPlayback();
    }
}
