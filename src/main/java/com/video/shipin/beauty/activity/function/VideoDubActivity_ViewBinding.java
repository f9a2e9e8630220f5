/*
 * Connects VideoDubActivity's annotated fields to views under the given root view and routes
 * clicks on the start view to its onClick.
 */
package com.video.shipin.beauty.activity.function;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.video.shipin.beauty.R;

public class VideoDubActivity_ViewBinding implements Unbinder {

    public VideoDubActivity_ViewBinding(VideoDubActivity target, View view) {
        target.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.vv_show = Utils.findRequiredViewAsType(view, R.id.vv_show, "field 'vv_show'", VideoView.class);
        // The start view is looked up once and serves as both the field and the click source; the
        // message names both for the error raised when the view is absent.
        View view2 = Utils.findRequiredView(view, R.id.start, "field 'start' and method 'onClick'");
        target.start = Utils.castView(view2, R.id.start, "field 'start'", QMUIAlphaImageButton.class);
        // Kept so that unbind can detach the listener.
        this.startView = view2;
        // The debouncing listener drops further clicks until the main thread has handled the first
        // one.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        target.bannerView2 = Utils.findRequiredViewAsType(view, R.id.bannerView2, "field 'bannerView2'", FrameLayout.class);
    }

    private View startView;

    /**
     * Detaches the click listener and drops the view reference held here.
     */
    @Override
    public void unbind() {
        startView.setOnClickListener(null);
        startView = null;
    }
}
