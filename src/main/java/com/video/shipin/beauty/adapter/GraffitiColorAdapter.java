/*
 * Shows the ColorData colors as round swatches: each row tints riv_item2 with its color, and
 * riv_item1 is visible only on the selected row.
 */
package com.video.shipin.beauty.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.util.ColorData;

public class GraffitiColorAdapter extends SelectableAdapter<Integer, BaseViewHolder> {
    public GraffitiColorAdapter() {
        super(R.layout.item_graffiti_color, ColorData.getColors());
        // Index 1 starts selected, as in ColorAdapter.
        selectedPosition = 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setVisible(R.id.riv_item1, getItemPosition(item) == selectedPosition);
        QMUIRadiusImageView imageView = helper.getView(R.id.riv_item2);
        // The Integer item is passed straight to setColorFilter as the tint color.
        imageView.setColorFilter(item);
    }
}
