/*
 * Lists the colors from ColorData.getColors() as swatches in item_color rows, showing the marker
 * view only on the row whose position equals selectedPosition.
 */
package com.video.shipin.beauty.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.util.ColorData;

public class ColorAdapter extends SelectableAdapter<Integer, BaseViewHolder> {

    public ColorAdapter() {
        super(R.layout.item_color, ColorData.getColors());
        // Index 1 starts selected, not 0.
        selectedPosition = 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setBackgroundColor(R.id.qiv2_item2, item);
        helper.setVisible(R.id.qiv2_item1, getItemPosition(item) == selectedPosition);
    }
}
