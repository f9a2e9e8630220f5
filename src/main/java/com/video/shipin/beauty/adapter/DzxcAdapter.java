package com.video.shipin.beauty.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.entity.DzxcModel;

/**
 * Built from the layout alone, with no starting data list passed here.
 */
public class DzxcAdapter extends BaseQuickAdapter<DzxcModel, BaseViewHolder> {
    public DzxcAdapter() {
        super(R.layout.item_dzxc);
    }

    @Override
    protected void convert(BaseViewHolder helper, DzxcModel item) {
        // The image1 request is given R.mipmap.ic_qs as its error image before it targets the bg view.
        Glide.with(getContext()).load(item.image1)
                .error(R.mipmap.ic_qs)
                .into((ImageView) helper.getView(R.id.bg));
    }
}
