/*
 * Fills PrivacyActivity's webView and topBar from the given root view; findRequiredViewAsType
 * throws, naming the field, if an id is missing or the view has another type.
 */
package com.video.shipin.beauty.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.video.shipin.beauty.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
    public PrivacyActivity_ViewBinding(PrivacyActivity privacyActivity, View view) {
        privacyActivity.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);
        privacyActivity.topBar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    }

    /**
     * Nothing to detach: this binding sets no listeners.
     */
    @Override
    public void unbind() {
    }
}
