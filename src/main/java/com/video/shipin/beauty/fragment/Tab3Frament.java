/*
 * Articles tab: a two-column grid filled by DataAdapter. Tapping an item stores its position and
 * calls showAdOrContinue, and onAdDone later opens SimplePlayer with that item's title and
 * content. selectedIndex is the only state passed between the tap handler and onAdDone.
 */
package com.video.shipin.beauty.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.activity.SimplePlayer;
import com.video.shipin.beauty.adapter.DataAdapter;
import com.video.shipin.beauty.ads.BaseFragment;

public class Tab3Frament extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.bg2)
    ImageView bg2;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.dz)
    TextView dz;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Starts at -1. onAdDone uses it directly as an adapter position, so it relies on a tap having
     * set it first.
     */
    int selectedIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    /**
     * Kept as a field because onAdDone must look items up from the same adapter long after
     * initViews returns.
     */
    DataAdapter adapter;

    @Override
    protected void initViews() {
        topbar.setTitle("大师秘籍");
        adapter = new DataAdapter();
        // Two columns, so items are laid out in pairs per row.
        rv.setLayoutManager(new GridLayoutManager(activity, 2));
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Set before showAdOrContinue, because onAdDone reads it through
                // adapter.getItem(selectedIndex).
                selectedIndex = position;
                showAdOrContinue();
            }
        });
    }

    @Override
    protected void onAdDone() {
        // The launch is queued on the topbar's message queue, and the item is looked up only when
        // the Runnable runs. A newer tap before then changes which item opens.
        topbar.post(new Runnable() {
            @Override
            public void run() {
                // Both getItem calls use the same index, so title and content always come from one
                // item.
                SimplePlayer.start(activity, adapter.getItem(selectedIndex).getTitle(), adapter.getItem(selectedIndex).getContent());
            }
        });
    }

}
