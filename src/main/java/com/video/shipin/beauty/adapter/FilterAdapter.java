/*
 * Shows a list of FilterModel entries passed in by the caller, each as an icon and title, and
 * marks the selected one by showing iv_item2.
 */
package com.video.shipin.beauty.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.entity.FilterModel;

import java.util.List;

public class FilterAdapter extends SelectableAdapter<FilterModel, BaseViewHolder> {
    public FilterAdapter(List<FilterModel> data) {
        super(R.layout.item_filter, data);
        // The first filter starts selected.
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterModel item) {
        helper.setImageResource(R.id.iv_item1, item.getIcon());
        helper.setText(R.id.tv_item, item.getTitle());
        helper.setVisible(R.id.iv_item2, selectedPosition == getItemPosition(item));
    }
}
