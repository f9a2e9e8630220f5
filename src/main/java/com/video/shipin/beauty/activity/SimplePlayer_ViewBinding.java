/*
 * Fills SimplePlayer's topBar, videoPlayer and both banner containers from the given root view;
 * findRequiredViewAsType throws, naming the field, when an id is missing or the view has another
 * type.
 */
package com.video.shipin.beauty.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.video.shipin.beauty.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class SimplePlayer_ViewBinding implements Unbinder {
    public SimplePlayer_ViewBinding(SimplePlayer simplePlayer, View view) {
        simplePlayer.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        simplePlayer.videoPlayer = Utils.findRequiredViewAsType(view, R.id.video_player, "field 'videoPlayer'", NiceVideoPlayer.class);
        // The banners are typed as plain ViewGroup, matching the fields SimplePlayer hands to
        // showAdIfDue.
        simplePlayer.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
        simplePlayer.bannerView2 = Utils.findRequiredViewAsType(view, R.id.bannerView2, "field 'bannerView2'", ViewGroup.class);
    }

    /**
     * Nothing to detach: this binding sets no listeners.
     */
    @Override
    public void unbind() {
    }
}
