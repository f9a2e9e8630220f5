/*
 * Shows a given list of drawable resource ids as images, one per item_setting row.
 */
package com.video.shipin.beauty.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.video.shipin.beauty.R;

import java.util.List;

public class SettingAdapter extends BaseQuickAdapter<Integer,BaseViewHolder>{
    public SettingAdapter(List<Integer> data) {
        super(R.layout.item_setting, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // The Integer item is the resource id itself.
        helper.setImageResource(R.id.iv_item,item);
    }
}
