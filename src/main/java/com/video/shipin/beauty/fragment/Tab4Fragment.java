package com.video.shipin.beauty.fragment;

import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.p;
import com.quexin.pickmedialib.r;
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
        topbar.t("语录");

        // AndroidX allows this registration only before the fragment is started.
        registerForActivityResult(new p(),
                new ActivityResultCallback<r>() {
                    @Override
                    public void onActivityResult(r result) {
                        result.d();
                    }
                });
    }

    @Override
    protected void onAdDone() {

    }
}
