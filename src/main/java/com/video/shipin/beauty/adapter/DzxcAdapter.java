package com.video.shipin.beauty.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.a.a.a;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.entity.DzxcModel;

/**
 * Built from the layout alone, with no starting data list passed here.
 */
public class DzxcAdapter extends a<DzxcModel, BaseViewHolder> {
    public DzxcAdapter() {
        super(R.layout.item_dzxc);
    }

    @Override
    protected void i(BaseViewHolder helper, DzxcModel item) {
        // The image1 request is given R.mipmap.ic_qs through g before it targets the bg view.
        Glide.with(p()).load(item.image1)
                .g(R.mipmap.ic_qs)
                .into((ImageView) helper.getView(R.id.bg));
    }
}
