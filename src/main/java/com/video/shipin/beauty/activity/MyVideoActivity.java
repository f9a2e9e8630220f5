/*
 * Lists the user's videos in a swipeable list, and a tap opens PreviewVideoActivity with that
 * item's path. initView builds the adapter on an empty list. It then either calls loadVideos at
 * once or, when neither k.d call on the two storage permission names is true, hides the empty
 * layout and shows a prompt whose button asks for access and calls loadVideos on grant. loadVideos
 * fills the adapter from MyVideoModel.getModels() and ends in updateEmptyState, which the
 * adapter's delete callback also runs. Views are reached through findCachedView.
 */
package com.video.shipin.beauty.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PreviewVideoActivity;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.ViewIds;
import com.video.shipin.beauty.ads.BaseActivity;
import com.video.shipin.beauty.adapter.MyVideoAdapter;
import com.video.shipin.beauty.entity.MyVideoModel;
import com.video.shipin.beauty.util.PermissionHelper;
import com.video.shipin.beauty.view.SlideRecyclerView;

import g.b.a.f_2;
import g.b.a.k;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class MyVideoActivity extends BaseActivity {
    /**
     * Set once in initView; every method here that reads it throws the Kotlin
     * uninitialized-property exception if it runs before that.
     */
    private MyVideoAdapter adapter;
    /**
     * Id-to-view map behind findCachedView, created on the first lookup.
     */
    private HashMap viewCache;

    /**
     * Shows the empty layout only while the adapter has no rows: 0 items makes it VISIBLE, 3 items
     * makes it GONE.
     */
    private final void updateEmptyState() {
        LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.layout_empty);
        MyVideoAdapter myVideoAdapter = this.adapter;
        if (myVideoAdapter != null) {
            linearLayout.setVisibility(myVideoAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    private final void loadVideos() {
        // Models load and the prompt hides only when k.e returns true for the f_2.a.a group;
        // otherwise the adapter keeps what it already had.
        if (k.e(this, new String[][]{f_2.a.a})) {
            MyVideoAdapter myVideoAdapter = this.adapter;
            if (myVideoAdapter != null) {
                myVideoAdapter.setList(MyVideoModel.getModels());
                // With access granted, the no-access view no longer covers the list.
                ((QMUIEmptyView) findCachedView(ViewIds.empty_view)).hide();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        }
        // Runs on both branches, so the empty layout follows the item count even when nothing was
        // loaded.
        updateEmptyState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).setTitle("我的视频");
        ((QMUITopBarLayout) findCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MyVideoActivity.this.finish();
            }
        });
        // Starts empty so the list can be attached before any access decision; loadVideos replaces
        // its contents later.
        this.adapter = new MyVideoAdapter(new ArrayList());
        MyVideoAdapter myVideoAdapter = this.adapter;
        if (myVideoAdapter != null) {
            myVideoAdapter.setActionListener(new MyVideoAdapter.MyVideoActionListener() {
                @Override
                public void onItemClick(MyVideoModel myVideoModel) {
                    PreviewVideoActivity.Companion.start(activity, myVideoModel.getPath());
                }

                @Override
                public void onDeleted() {
                    // After the adapter reports a delete, the empty layout is checked again
                    // against the new count.
                    updateEmptyState();
                }
            });
            SlideRecyclerView slideRecyclerView = (SlideRecyclerView) findCachedView(ViewIds.recycler_my_videos);
            slideRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            MyVideoAdapter myVideoAdapter2 = this.adapter;
            if (myVideoAdapter2 != null) {
                slideRecyclerView.setAdapter(myVideoAdapter2);
                if (k.d(this, "android.permission.MANAGE_EXTERNAL_STORAGE") || k.d(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    loadVideos();
                } else {
                    // Hidden so only the prompt shows; the prompt message embeds getTitle().
                    LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.layout_empty);
                    linearLayout.setVisibility(View.GONE);
                    ((QMUIEmptyView) findCachedView(ViewIds.empty_view)).show(false, "未授予访问存储权限，无法访问本地" + getTitle() + (char) 65281, "", "去授权", new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Only MANAGE_EXTERNAL_STORAGE is asked for here, although the check
                            // above also accepts WRITE_EXTERNAL_STORAGE; a grant runs loadVideos.
                            PermissionHelper.request(activity, new PermissionHelper.PermissionCallback() {
                                @Override
                                public final void onGranted() {
                                    loadVideos();
                                }
                            }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                        }
                    });
                }
                // Reached on both access branches, after the list is set up.
                showAdIfDue((FrameLayout) findCachedView(ViewIds.bannerView), (FrameLayout) findCachedView(ViewIds.bannerView2));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    @Override
    protected void onSystemPermissionTurnedBack() {
        super.onSystemPermissionTurnedBack();
        // Reloads on this callback, so access granted outside the app fills the list; if access is
        // still missing, only updateEmptyState takes effect.
        loadVideos();
    }

    // Looks views up once and keeps them by id
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // An id whose lookup returned null is stored as null, which reads back as a miss, so it is
        // looked up again on every call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }
}
