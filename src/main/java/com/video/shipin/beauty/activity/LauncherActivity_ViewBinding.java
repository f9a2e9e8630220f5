/*
 * ButterKnife binding that sets LauncherActivity's splash container from the root view, and throws
 * if the splash_container ID is missing or is not a FrameLayout.
 */
package com.video.shipin.beauty.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.video.shipin.beauty.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    public LauncherActivity_ViewBinding(LauncherActivity launcherActivity, View view) {
        launcherActivity.mSplashContainer = Utils.findRequiredViewAsType(view, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    /**
     * Nothing to detach: this binding sets no listeners.
     */
    @Override
    public void unbind() {
    }
}
