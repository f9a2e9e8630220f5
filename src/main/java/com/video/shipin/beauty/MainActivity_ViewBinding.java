/*
 * ButterKnife binding that fills MainActivity's pager, tab segment and banner fields from the
 * given root view. findRequiredViewAsType throws an exception naming the field when an ID is
 * missing or belongs to a different view type.
 */
package com.video.shipin.beauty;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity_ViewBinding(MainActivity mainActivity, View view) {
        mainActivity.viewPager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'viewPager'", QMUIViewPager.class);
        mainActivity.tabSegment = Utils.findRequiredViewAsType(view, R.id.tabs, "field 'tabSegment'", QMUITabSegment.class);
        mainActivity.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }

    /**
     * Nothing to detach: this binding sets no listeners.
     */
    @Override
    public void unbind() {
    }
}
