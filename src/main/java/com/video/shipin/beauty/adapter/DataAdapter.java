/*
 * Binds each DataModel from DataModel.getData() to an item_zx row: its image is loaded through
 * Glide into the iv view and its title is set on tv1.
 */
package com.video.shipin.beauty.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.entity.DataModel;

public class DataAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public DataAdapter() {
        super(R.layout.item_zx, DataModel.getData());
    }

    @Override
    protected void convert(BaseViewHolder helper, DataModel item) {
        // The same ic_qs mipmap fills the view while loading and stays there if the load fails.
        Glide.with(getContext()).load(item.getImg())
                .error(R.mipmap.ic_qs)
                .placeholder(R.mipmap.ic_qs)
                .into((ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.tv1, item.getTitle());
    }
}
