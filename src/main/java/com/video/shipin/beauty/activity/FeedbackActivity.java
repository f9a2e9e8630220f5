/*
 * Feedback screen with a titled top bar, whose back button closes the activity, and a submit
 * button that shows a long thank-you toast and then closes it. This code reads and sends no
 * entered text. Views come from findViewCached, a lazily created HashMap keyed by view ID.
 */
package com.video.shipin.beauty.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.ViewIds;
import com.video.shipin.beauty.base.BaseActivity;

import java.util.HashMap;

/**
 * Feedback
 */
public final class FeedbackActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar))
                .setTitle("给点意见");
        ((QMUITopBarLayout) findViewCached(ViewIds.topbar))
                .addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                FeedbackActivity.this.finish();
            }
        });
        ((TextView) findViewCached(ViewIds.tv_submit)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Toast.makeText(FeedbackActivity.this, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show();
                // finish runs right after show; the toast stays visible because it is not tied to
                // the closing window.
                FeedbackActivity.this.finish();
            }
        });
    }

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
