/*
 * Entry screen that gates on the privacy dialog before going on to LauncherActivity.
 */
package com.video.shipin.beauty.activity;

import com.video.shipin.beauty.R;
import com.video.shipin.beauty.base.BaseActivity;
import com.video.shipin.beauty.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.b.AnkoInternals;

public final class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {
        // When showPrivacy returns false, the launcher opens at once and this screen finishes;
        // otherwise the dialog buttons decide: negative only finishes, and positive opens
        // LauncherActivity and then finishes.
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNegtiveClick() {
                StartActivity.this.finish();
            }

            @Override
            public void onPositiveClick() {
                AnkoInternals.c(StartActivity.this, LauncherActivity.class, new Pair[0]);
                StartActivity.this.finish();
            }
        })) {
            AnkoInternals.c(this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }
}
