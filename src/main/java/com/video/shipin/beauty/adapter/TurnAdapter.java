/*
 * Lists the TurnModel options as icon and title rows, drawing the row at selectedPosition in a
 * highlight color and every other row in white.
 */
package com.video.shipin.beauty.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.entity.TurnModel;

public class TurnAdapter extends SelectableAdapter<TurnModel, BaseViewHolder> {

    public TurnAdapter() {
        super(R.layout.item_turn, TurnModel.getTurnModel());
        // The first option starts selected.
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, TurnModel item) {
        ImageView imageView = helper.getView(R.id.iv_item1);
        TextView textView = helper.getView(R.id.tv_item);

        imageView.setImageResource(item.getIcon());
        textView.setText(item.getTitle());

        // One color tints both the icon and the title, so after selectPosition rebinds a row, both
        // switch between white and the highlight color together.
        int color = Color.WHITE;
        if (getItemPosition(item) == selectedPosition) {
            color = Color.parseColor("#7333E3");
        }
        imageView.setColorFilter(color);
        textView.setTextColor(color);
    }
}
