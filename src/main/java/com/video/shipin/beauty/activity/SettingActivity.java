/*
 * Builds the settings screen: a back button that finishes, and a list of four icon rows where the
 * position of a tap picks the next screen. Rows are matched by index only, so the order of icons
 * added in initView must match the branches in the click listener.
 */
package com.video.shipin.beauty.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.ViewIds;
import com.video.shipin.beauty.adapter.SettingAdapter;
import com.video.shipin.beauty.base.BaseActivity;

import kotlin.Pair;

import org.jetbrains.anko.b.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

public final class SettingActivity extends BaseActivity {
    /**
     * Id-to-view map behind findCachedView, created on the first lookup.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).setTitle("我的");
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
        // The order sets the positions: 0 privacy policy, 1 user agreement, 2 feedback, 3 about
        // us.
        final ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(R.mipmap.icon_set_privacy_policy);
        arrayList.add(R.mipmap.icon_set_user_agreement);
        arrayList.add(R.mipmap.icon_set_feedback);
        arrayList.add(R.mipmap.icon_set_about_us);
        SettingAdapter settingAdapter = new SettingAdapter(arrayList);
        settingAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Position 0 opens PrivacyActivity with type 0 and position 1 with type 1; 2 goes
                // to AnkoInternals.c with FeedbackActivity, 3 with AboutUsActivity, and any other
                // position does nothing.
                if (position != 0) {
                    if (position != 1) {
                        if (position != 2) {
                            if (position == 3) {
                                AnkoInternals.c(SettingActivity.this, AboutUsActivity.class, new Pair[0]);
                            }
                        } else {
                            AnkoInternals.c(SettingActivity.this, FeedbackActivity.class, new Pair[0]);
                        }
                    } else {
                        PrivacyActivity.start(SettingActivity.this, 1);
                    }
                } else {
                    PrivacyActivity.start(SettingActivity.this, 0);
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recycler_setting);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds only icon ids; the listener reads the position, not the item.
        recyclerView.setAdapter(settingAdapter);
    }

    // Looks views up once and keeps them by id
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null lookup is cached as null and reads back as a miss, so a missing id is searched
        // again on each call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }
}
