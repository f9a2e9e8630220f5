/*
 * Tracks one selected row by index. Subclasses set the starting index and compare it with each
 * item's position when binding.
 */
package com.video.shipin.beauty.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class SelectableAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * Index of the selected row, set by subclass constructors and changed through selectPosition.
     */
    protected int selectedPosition;

    public SelectableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean selectPosition(int position) {
        if (selectedPosition == position) {
            return false;
        }
        // An index past the last item is refused, so an empty list refuses every non-negative
        // index.
        if (position > getItemCount() - 1) {
            return false;
        }
        int lastPosition = selectedPosition;
        selectedPosition = position;
        // Both rows are rebound so convert moves the marker, for example 1 to 3 redraws rows 1 and
        // 3.
        notifyItemChanged(lastPosition);
        notifyItemChanged(selectedPosition);
        return true;
    }
}
