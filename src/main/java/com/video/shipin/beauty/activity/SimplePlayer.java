/*
 * Plays one video in a NiceVideoPlayer with a TxVideoPlayerController, titled by the "title" extra
 * and sourced from the "rawId" extra that start puts on the intent. initView runs setupPlayer,
 * which sets the top bar, configures and starts the player, then calls showAdIfDue with both
 * banner views. onDestroy calls f_2.a().b() before the base teardown, and a back press may go to
 * the player instead of closing.
 */
package com.video.shipin.beauty.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.ads.BaseActivity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.f_2;

public class SimplePlayer extends BaseActivity {
    @BindView(R.id.bannerView) ViewGroup bannerView;
    @BindView(R.id.bannerView2) ViewGroup bannerView2;
    @BindView(R.id.topbar) QMUITopBarLayout topBar;
    @BindView(R.id.video_player) NiceVideoPlayer videoPlayer;

    private void setupPlayer() {
        // Both extras come from start; if one is missing it is null and is passed along as is.
        String title = getIntent().getStringExtra("title");
        String rawId = getIntent().getStringExtra("rawId");
        this.topBar.setTitle(title);
        this.topBar.addLeftImageButton(R.mipmap.icon_back_white, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SimplePlayer.this.onBackClicked(view);
            }
        });
        this.videoPlayer.setPlayerType(222);
        this.videoPlayer.l(rawId, null);
        TxVideoPlayerController txVideoPlayerController = new TxVideoPlayerController(this);
        txVideoPlayerController.setTitle(title);
        // The controller is attached before start(), so it is already in place when playback
        // begins.
        this.videoPlayer.setController(txVideoPlayerController);
        this.videoPlayer.start();
        showAdIfDue(this.bannerView, this.bannerView2);
    }

    private void onBackClicked(View view) {
        finish();
    }

    public static void start(Context context, String title, String rawId) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("rawId", rawId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play;
    }

    @Override
    protected void initView() {
        setupPlayer();
    }

    @Override
    protected void onDestroy() {
        f_2.a().b();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        // When videoPlayer.b() returns true, back goes to videoPlayer.c() and the screen stays
        // open; a null player or a false result falls through to the default handling.
        if (this.videoPlayer == null || !this.videoPlayer.b()) {
            super.doOnBackPressed();
        } else {
            this.videoPlayer.c();
        }
    }
}
