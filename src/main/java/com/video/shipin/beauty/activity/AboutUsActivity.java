package com.video.shipin.beauty.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.p.d.y;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.ViewIds;
import com.video.shipin.beauty.base.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * about us
 */
public final class AboutUsActivity extends BaseActivity {
    /**
     * Map from view id to view, created lazily by findViewCached.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar))
                .t("关于我们");
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar))
                .m().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                onBackPressed();
            }
        });


        // Loads the launcher icon into iv_logo with options built from y(15).
        Glide
                .u(this)
                .q(R.mipmap.ic_launcher)
                .a(RequestOptions.e0(new y(15)))
                .p0((ImageView) findViewCached(ViewIds.iv_logo));


        TextView tvAppVersion = (TextView) findViewCached(ViewIds.tv_app_version);
        Intrinsics.d(tvAppVersion, "tv_app_version");
        // The version shown is a fixed string, not read from the package info.
        tvAppVersion.setText("V1.3");

    }

    /**
     * Caches lookups by id. A null result is stored too, but get then returns null again, so a
     * missing view is looked up on every call.
     */
    public View findViewCached(int i) {

        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
}
