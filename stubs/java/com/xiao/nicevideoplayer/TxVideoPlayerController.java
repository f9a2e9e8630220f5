/* Stand-in for the video player library (not served): a plain player view over VideoView. */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.TextView;

/** The controller: shows the title. */
public class TxVideoPlayerController extends TextView {
    public TxVideoPlayerController(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        setText(title);
    }
}
