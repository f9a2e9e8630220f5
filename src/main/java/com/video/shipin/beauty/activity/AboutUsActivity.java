/*
 * About screen that sets the top bar title and back button, loads the launcher icon with rounded
 * corners and shows a fixed version string. Views are fetched through findViewCached, which keeps
 * one lookup per ID in a HashMap created on first use.
 */
package com.video.shipin.beauty.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.ViewIds;
import com.video.shipin.beauty.base.BaseActivity;

import java.util.HashMap;

/**
 * about us
 */
public final class AboutUsActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar))
                .setTitle("关于我们");
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar))
                .addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            // The back button acts like the system back key rather than calling finish directly.
            public final void onClick(View it) {
                onBackPressed();
            }
        });


        // Loads the launcher icon into iv_logo with corners rounded by 15 px.
        Glide
                .with(this)
                .load(R.mipmap.ic_launcher)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                .into((ImageView) findViewCached(ViewIds.iv_logo));


        TextView tvAppVersion = (TextView) findViewCached(ViewIds.tv_app_version);
        // The version text is a literal and is not read from the installed package.
        tvAppVersion.setText("V1.3");

    }

    public View findViewCached(int i) {

        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        // A missing view is stored as null and fails this check again, so only views that were
        // found save later lookups.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
}
