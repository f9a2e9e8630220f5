/*
 * Runs the home screen. Each button or list tap first stores an action code in selectedAction and
 * calls the base class's showAdOrContinue, and the onAdDone hook later reads that code to either
 * launch the media picker or open a screen directly. Picker results return to the callback
 * registered in initViews, which switches on the request code chosen in onAdDone to pick the next
 * screen. The grid shows every DzxcModel row from LitePal and is reloaded in initViews and on each
 * resume.
 */
package com.video.shipin.beauty.fragment;

import android.content.Intent;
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
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaPickContract;
import com.quexin.pickmedialib.MediaPickRequest;
import com.quexin.pickmedialib.MediaPickResult;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.ads.BaseFragment;
import com.video.shipin.beauty.activity.MakeAlbumActivity;
import com.video.shipin.beauty.activity.MyVideoActivity;
import com.video.shipin.beauty.activity.SimplePlayer;
import com.video.shipin.beauty.activity.function.CcActivity;
import com.video.shipin.beauty.activity.function.FilterActivity;
import com.video.shipin.beauty.activity.function.TextActivity;
import com.video.shipin.beauty.activity.function.VideoDubActivity;
import com.video.shipin.beauty.adapter.DzxcAdapter;
import com.video.shipin.beauty.entity.DzxcModel;

import java.util.List;

import org.litepal.LitePal;

public class HomeFrament extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.qib1)
    QMUIAlphaImageButton qib1;
    @BindView(R.id.qib2)
    QMUIAlphaImageButton qib2;
    @BindView(R.id.qib3)
    QMUIAlphaImageButton qib3;
    @BindView(R.id.qib4)
    QMUIAlphaImageButton qib4;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.qibwdzp)
    QMUIAlphaImageButton qibwdzp;
    @BindView(R.id.dz)
    TextView dz;
    @BindView(R.id.qibdzxc)
    QMUIAlphaImageButton qibdzxc;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Action code shared between the click handlers and onAdDone. 0 picks album images, 1 plays
     * the tapped list item, 2 to 5 pick one item for four edit screens, and 6 opens
     * MyVideoActivity. It stays -1 until the first tap, and -1 matches no case in onAdDone.
     */
    private int selectedAction = -1;


    /**
     * registerForActivityResult must be called before the fragment is started, so registration
     * happens in initViews and launch is only valid after that.
     */
    private ActivityResultLauncher<MediaPickRequest> pickLauncher;

    DzxcAdapter adapter = new DzxcAdapter();
    /**
     * Set by the list item click and read by action 1 in onAdDone.
     */
    DzxcModel selectedModel = null;

    /**
     * Replaces the adapter's contents with every DzxcModel row stored through LitePal.
     */
    private void loadDzxcList() {
        List<DzxcModel> models = LitePal.findAll(DzxcModel.class);
        adapter.setList(models);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initViews() {
        topbar.setTitle("首页");
        pickLauncher = registerForActivityResult(new MediaPickContract(), new ActivityResultCallback<MediaPickResult>() {
            @Override
            public void onActivityResult(MediaPickResult result) {
                // A cancelled pick reports not picked and is ignored.
                if (result.isPicked()) {
                    switch (result.getRequestCode()) {
                        // Code 0 comes from the multi-image request, so the whole item list is
                        // passed on under the key models.
                        case 0:
                            Intent intent = new Intent();
                            intent.setClass(activity, MakeAlbumActivity.class);
                            intent.putExtra("models", result.getItems());
                            startActivity(intent);//制作相册
                            break;
                        // Codes 1 to 4 come from single-item requests, so only the first item is
                        // used.
                        case 1:
                            CcActivity.Companion.start(activity, result.getItems().get(0).getPath());
                            break;
                        case 2:
                            FilterActivity.Companion.start(activity, result.getItems().get(0).getPath());
                            break;
                        case 3:
                            TextActivity.Companion.start(activity, result.getItems().get(0).getPath());
                            break;
                        case 4:
                            // Unlike the other screens, this one is given the picked item itself
                            // and the fragment's context.
                            VideoDubActivity.start(getContext(), result.getItems().get(0));
                            break;
                    }
                }
            }
        });

        rv.setLayoutManager(new GridLayoutManager(activity, 2));
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                selectedAction = 1;
                // The outer field is named explicitly because the listener's adapter parameter
                // shadows it. The model is saved before the ad step so onAdDone can read it.
                selectedModel = HomeFrament.this.adapter.getItem(position);
                showAdOrContinue();
            }
        });

        loadDzxcList();

        // The empty layout is shown whenever the adapter has no items, such as when no rows are
        // stored.
        adapter.setEmptyView(R.layout.empty);
    }

    @Override
    protected void onAdDone() {
        // View.post queues the switch on the UI thread's message queue, so the picker launch and
        // activity starts run on the main thread after current work finishes.
        qib1.post(new Runnable() {
            @Override
            public void run() {
                switch (selectedAction) {
                    case 0:
                        MediaPickRequest albumRequest = new MediaPickRequest();
                        albumRequest.mediaType(MediaPickRequest.TYPE_IMAGE);
                        // Action 0 is the only multi-select request: up to 99 images, request code
                        // 0.
                        albumRequest.maxCount(99);
                        albumRequest.multiple();
                        albumRequest.requestCode(0);
                        pickLauncher.launch(albumRequest);
                        break;
                    case 1:
                        SimplePlayer.start(activity, "电子相册", selectedModel.path);
                        break;
                    case 2:
                        // Actions 2 to 5 use request code action minus two; for example action 3
                        // sends code 2, which the callback routes to FilterActivity.
                        MediaPickRequest cropRequest = new MediaPickRequest();
                        cropRequest.single();
                        cropRequest.requestCode(1);
                        pickLauncher.launch(cropRequest);
                        break;
                    case 3:
                        MediaPickRequest filterRequest = new MediaPickRequest();
                        filterRequest.single();
                        filterRequest.requestCode(2);
                        pickLauncher.launch(filterRequest);
                        break;
                    case 4:
                        MediaPickRequest textRequest = new MediaPickRequest();
                        textRequest.single();
                        textRequest.requestCode(3);
                        pickLauncher.launch(textRequest);
                        break;
                    case 5:
                        MediaPickRequest dubRequest = new MediaPickRequest();
                        dubRequest.single();
                        dubRequest.requestCode(4);
                        pickLauncher.launch(dubRequest);
                        break;
                    case 6:
                        startActivity(new Intent(activity, MyVideoActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * Maps each button to its action code: qibdzxc to 0, qib1 through qib4 to 2 through 5, and
     * qibwdzp to 6. Every branch then defers to showAdOrContinue.
     */
    @OnClick({R.id.qib1, R.id.qib2, R.id.qib3, R.id.qib4, R.id.qibwdzp, R.id.qibdzxc})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qibdzxc:
                selectedAction = 0;
                showAdOrContinue();
                break;
            case R.id.qib1:
                selectedAction = 2;
                showAdOrContinue();
                break;
            case R.id.qib2:
                selectedAction = 3;
                showAdOrContinue();
                break;
            case R.id.qib3:
                selectedAction = 4;
                showAdOrContinue();
                break;
            case R.id.qib4:
                selectedAction = 5;
                showAdOrContinue();
                break;
            case R.id.qibwdzp:
                selectedAction = 6;
                showAdOrContinue();
                break;
        }
    }

    /**
     * Reloads the grid each time the fragment resumes, so rows saved while it was in the
     * background appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadDzxcList();
    }
}
