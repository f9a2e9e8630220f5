/*
 * Quotes tab: binds a list and a top bar, sets the bar's title and registers a media picker result
 * callback during view setup. Its onAdDone override has an empty body, so that hook starts nothing
 * from this tab.
 */
package com.video.shipin.beauty.fragment;

import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaPickContract;
import com.quexin.pickmedialib.MediaPickResult;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.ads.BaseFragment;

public class Tab4Fragment extends BaseFragment {
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("语录");

        registerForActivityResult(new MediaPickContract(),
                new ActivityResultCallback<MediaPickResult>() {
                    @Override
                    public void onActivityResult(MediaPickResult result) {
                        result.isPicked();
                    }
                });
    }

    @Override
    protected void onAdDone() {

    }
}
