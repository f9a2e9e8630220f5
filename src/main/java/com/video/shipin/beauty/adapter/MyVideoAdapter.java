/*
 * Lists MyVideoModel entries as rows that show a Glide thumbnail loaded from the file path, the
 * name, and the size followed by the time. Tapping a row forwards the item to the listener. The
 * tb_item button opens a confirmation dialog, and its confirm action deletes the file and its
 * media record, removes the row and then notifies the listener. The listener is optional, and each
 * callback is skipped while it is null.
 */
package com.video.shipin.beauty.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.entity.MyVideoModel;
import com.video.shipin.beauty.util.DateUtils;
import com.video.shipin.beauty.util.FileUtils;

import java.util.List;

public class MyVideoAdapter extends BaseQuickAdapter<MyVideoModel, BaseViewHolder> {
    /**
     * Set through setActionListener and may stay null, so every use checks it first.
     */
    private MyVideoActionListener listener;

    public MyVideoAdapter(List<MyVideoModel> data) {
        super(R.layout.item_my_video, data);
    }

    private void onItemClick(MyVideoModel item, View view) {
        if (listener != null) {
            listener.onItemClick(item);
        }
    }

    /**
     * Order: the dialog closes, the file and its media record are removed by path, remove runs with the
     * item, then listener.onDeleted fires.
     */
    private void deleteVideo(MyVideoModel item, QMUIDialog dialog, int index) {
        dialog.dismiss();
        FileUtils.deleteFile(getContext(), item.getPath());
        DateUtils.removeMediaRecord(item.getPath());
        remove(item);
        if (listener != null) {
            listener.onDeleted();
        }
    }

    private void showDeleteDialog(MyVideoModel item, View view) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getContext());
        builder.setMessage("确定要删除此视频吗？");
        builder.addAction("取消", (dialog, index) -> dialog.dismiss());
        // Only the confirm action deletes, while the cancel action just closes the dialog.
        builder.addAction("确定", (dialog, index) -> deleteVideo(item, dialog, index));
        builder.show();
    }

    @Override
    protected void convert(BaseViewHolder helper, MyVideoModel item) {
        ImageView imageView = helper.getView(R.id.iv_item);
        Glide.with(getContext()).load(item.getPath()).into(imageView);
        helper.setText(R.id.tv_item1, item.getName());
        helper.setText(R.id.tv_item2, item.getSize() + "  " + item.getTime());
        // Click listeners are set again on every bind so that recycled holders act on the item
        // they currently show.
        helper.itemView.setOnClickListener((view -> onItemClick(item, view)));
        helper.getView(R.id.tb_item).setOnClickListener(view -> showDeleteDialog(item, view));
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public MyVideoAdapter setActionListener(MyVideoActionListener listener) {
        this.listener = listener;
        return this;
    }

    public interface MyVideoActionListener {
        void onItemClick(MyVideoModel item);

        void onDeleted();
    }
}
