/*
 * Tools tab: a three-column grid of nine tool icons and four buttons each choose a tool index from
 * 0 to 12. A media picker then opens with that index as its request code, and the picker result
 * starts the matching editing activity. selectedIndex is the state shared between the tap handlers
 * and onAdDone: handlers set it and call showAdOrContinue, and onAdDone builds the picker request
 * from it. Grid taps use their position directly as the index. The four buttons map to 9–12, and
 * only after the storage permission request reports success. pickerLauncher must be registered in
 * initViews before onAdDone launches it.
 */
package com.video.shipin.beauty.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaPickContract;
import com.quexin.pickmedialib.MediaPickRequest;
import com.quexin.pickmedialib.MediaPickResult;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.activity.function.CcActivity;
import com.video.shipin.beauty.activity.function.ExtractionAudioActivity;
import com.video.shipin.beauty.activity.function.FilterActivity;
import com.video.shipin.beauty.activity.function.GraffitiActivity;
import com.video.shipin.beauty.activity.function.InvertedActivity;
import com.video.shipin.beauty.activity.function.JoinerActivity;
import com.video.shipin.beauty.activity.function.MirrorActivity;
import com.video.shipin.beauty.activity.function.MuteActivity;
import com.video.shipin.beauty.activity.function.RotateActivity;
import com.video.shipin.beauty.activity.function.SlowFastActivity;
import com.video.shipin.beauty.activity.function.TextActivity;
import com.video.shipin.beauty.activity.function.ToGifActivity;
import com.video.shipin.beauty.activity.function.VideoDubActivity;
import com.video.shipin.beauty.ads.BaseFragment;
import com.video.shipin.beauty.adapter.MainIconAdapter;
import com.video.shipin.beauty.util.PermissionHelper;

import java.util.ArrayList;

public class Tab2Frament extends BaseFragment {
    /**
     * These fields are filled by Tab2Frament_ViewBinding, which also sends clicks from qib1–qib4
     * to onClick.
     */
    @BindView(R.id.qib1)
    QMUIAlphaImageButton qib1;
    @BindView(R.id.qib2)
    QMUIAlphaImageButton qib2;
    @BindView(R.id.qib3)
    QMUIAlphaImageButton qib3;
    @BindView(R.id.qib4)
    QMUIAlphaImageButton qib4;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.dz)
    TextView dz;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * -1 means nothing has been chosen yet. No case in onAdDone matches -1, so a run with this
     * value launches no picker.
     */
    int selectedIndex = -1;

    /**
     * List order is the tool index: the icon at position k sets selectedIndex k and comes back as
     * request code k. For example, position 6 leads to the two-item joiner case. A new list is
     * built on each call.
     */
    private ArrayList<Integer> getToolIconIds() {
        ArrayList<Integer> iconIds = new ArrayList<>();
        iconIds.add(R.mipmap.tab2_gif);
        iconIds.add(R.mipmap.tab2_jx);
        iconIds.add(R.mipmap.tab2_df);
        iconIds.add(R.mipmap.tab2kmf);
        iconIds.add(R.mipmap.tab2xz);
        iconIds.add(R.mipmap.tab2_jy);
        iconIds.add(R.mipmap.tab2_pj);
        iconIds.add(R.mipmap.tab2_ty);
        iconIds.add(R.mipmap.tab2_tq);
        return iconIds;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("视频工具");
        // Item clicks set the index straight from the adapter position, with no permission
        // request, unlike the four buttons in onClick.
        BaseQuickAdapter<Integer, BaseViewHolder> adapter = new MainIconAdapter(getToolIconIds());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                selectedIndex = position;
                showAdOrContinue();
            }
        });
        // With three columns, the nine icons fill three full rows.
        rv.setLayoutManager(new GridLayoutManager(activity, 3));
        rv.setAdapter(adapter);

        // AndroidX accepts registerForActivityResult only before the fragment reaches STARTED, so
        // the launcher is created here during view setup rather than at launch time.
        pickerLauncher = registerForActivityResult(new MediaPickContract(), new ActivityResultCallback<MediaPickResult>() {
            @Override
            public void onActivityResult(MediaPickResult result) {
                // Nothing is opened unless isPicked() is true.
                if (result.isPicked()) {
                    // Read once from the first returned item and used by cases 0–8. Cases 9–11
                    // read the same first path again, case 6 builds its own list, and case 12
                    // passes the whole item.
                    String path = result.getItems().get(0).getPath();
                    // These case numbers match the values passed to requestCode(...) in onAdDone; keep both
                    // switches in step when adding or moving a tool.
                    switch (result.getRequestCode()) {
                        case 0:
                            // Each target activity has its own entry point (LAUNCHER,
                            // Companion.start, launcher or a static start), but all take the
                            // activity and the picked path.
                            ToGifActivity.LAUNCHER.start(activity, path);
                            break;
                        case 1:
                            MirrorActivity.Companion.start(activity, path);
                            break;
                        case 2:
                            InvertedActivity.Companion.start(activity, path);
                            break;
                        case 3:
                            SlowFastActivity.Companion.start(activity, path);
                            break;
                        case 4:
                            RotateActivity.Companion.start(activity, path);
                            break;
                        case 5:
                            MuteActivity.Companion.start(activity, path);
                            break;
                        case 6:
                            // Only case 6 passes every returned path. In onAdDone it is also the
                            // only config that calls minCount(2) and maxCount(2).
                            ArrayList<String> paths = new ArrayList<>();
                            for (MediaModel media: result.getItems()) {
                                paths.add(media.getPath());
                            }
                            // The joiner receives a list, in the order the picker returned the
                            // items, rather than a single path.
                            JoinerActivity.launcher.start(activity, paths);
                            break;
                        case 7:
                            GraffitiActivity.Companion.start(activity, path);
                            break;
                        case 8:
                            ExtractionAudioActivity.Companion.start(activity, path);
                            break;
                        case 9:
                            // This reads the same value already held in path.
                            CcActivity.Companion.start(activity, result.getItems().get(0).getPath());
                            break;
                        case 10:
                            FilterActivity.Companion.start(activity, result.getItems().get(0).getPath());
                            break;
                        case 11:
                            TextActivity.Companion.start(activity, result.getItems().get(0).getPath());
                            break;
                        // Case 12 is the highest code. A request code outside 0–12 matches no
                        // case, and the result does nothing.
                        case 12:
                            // This is the only case that passes the MediaModel itself and
                            // getContext() instead of activity.
                            VideoDubActivity.start(getContext(), result.getItems().get(0));
                            break;
                    }
                }

            }
        });
    }

    /**
     * Assigned in initViews and launched only from the Runnable in onAdDone, so initViews must
     * have run before that point.
     */
    private ActivityResultLauncher<MediaPickRequest> pickerLauncher;

    /**
     * Reached from qib1–qib4 through the binding class. The permission request comes first, and
     * selectedIndex changes only inside onGranted.
     */
    @OnClick
    public void onClick(View view) {
        // If onGranted is not called, selectedIndex keeps whatever value the last tap left, and
        // showAdOrContinue is not called from here.
        PermissionHelper.request(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // view is the onClick parameter captured by the callback, so its id decides the
                // tool even though the callback runs later.
                switch (view.getId()) {
                    case R.id.qib1:
                        // The buttons map to indices past the grid: qib1→9 (CcActivity), qib2→10
                        // (FilterActivity), qib3→11 (TextActivity), qib4→12 (VideoDubActivity),
                        // via the result switch.
                        selectedIndex = 9;
                        showAdOrContinue();
                        break;
                    case R.id.qib2:
                        selectedIndex = 10;
                        showAdOrContinue();
                        break;
                    case R.id.qib3:
                        selectedIndex = 11;
                        showAdOrContinue();
                        break;
                    case R.id.qib4:
                        selectedIndex = 12;
                        showAdOrContinue();
                        break;
                }
            }
        }, "android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    @Override
    protected void onAdDone() {
        // post queues the Runnable on the topbar's message queue, so the picker launches on the
        // main thread after the current work finishes. selectedIndex is read when the Runnable
        // runs, not when it is posted.
        topbar.post(new Runnable() {
            @Override
            public void run() {
                MediaPickRequest config;
                // Case k always uses requestCode(k), so the result callback can map back to a tool
                // without reading selectedIndex. For example, selectedIndex 4 gives
                // requestCode(4), and the result opens RotateActivity with the picked path.
                switch (selectedIndex) {
                    case 0:
                        config = new MediaPickRequest();
                        config.single();
                        config.requestCode(0);
                        // A new MediaPickRequest is built on each launch, so settings from one
                        // tool never carry over into another.
                        pickerLauncher.launch(config);
                        break;
                    case 1:
                        config = new MediaPickRequest();
                        config.single();
                        config.requestCode(1);
                        pickerLauncher.launch(config);
                        break;
                    case 2:
                        config = new MediaPickRequest();
                        config.single();
                        config.requestCode(2);
                        pickerLauncher.launch(config);
                        break;
                    case 3:
                        config = new MediaPickRequest();
                        config.single();
                        config.requestCode(3);
                        pickerLauncher.launch(config);
                        break;
                    case 4:
                        config = new MediaPickRequest();
                        config.single();
                        config.requestCode(4);
                        pickerLauncher.launch(config);
                        break;
                    case 5:
                        config = new MediaPickRequest();
                        config.single();
                        config.requestCode(5);
                        pickerLauncher.launch(config);
                        break;
                    case 6:
                        config = new MediaPickRequest();
                        // Index 6 is the only one that calls minCount(2) and maxCount(2) before
                        // single() and requestCode(6); the other cases differ only in the number
                        // passed to requestCode.
                        config.minCount(2);
                        config.maxCount(2);
                        config.single();
                        config.requestCode(6);
                        pickerLauncher.launch(config);
                        break;
                    case 7:
                        config = new MediaPickRequest();
                        config.single();
                        config.requestCode(7);
                        pickerLauncher.launch(config);
                        break;
                    case 8:
                        config = new MediaPickRequest();
                        config.single();
                        config.requestCode(8);
                        pickerLauncher.launch(config);
                        break;
                    case 9:
                        config = new MediaPickRequest();
                        config.single();
                        config.requestCode(9);
                        pickerLauncher.launch(config);
                        break;
                    case 10:
                        config = new MediaPickRequest();
                        config.single();
                        config.requestCode(10);
                        pickerLauncher.launch(config);
                        break;
                    case 11:
                        config = new MediaPickRequest();
                        config.single();
                        config.requestCode(11);
                        pickerLauncher.launch(config);
                        break;
                    case 12:
                        config = new MediaPickRequest();
                        config.single();
                        config.requestCode(12);
                        pickerLauncher.launch(config);
                        break;
                }
            }
        });
    }
}
