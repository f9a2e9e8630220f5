/*
 * Shows a given list of drawable resource ids as images, one per item_main row.
 */
package com.video.shipin.beauty.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.video.shipin.beauty.R;

import java.util.List;

public class MainIconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public MainIconAdapter(List<Integer> data){
        super(R.layout.item_main,data);
    }
    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Each item is used directly as a resource id.
        helper.setImageResource(R.id.iv_item,item);

    }
}
