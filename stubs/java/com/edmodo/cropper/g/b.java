/* Stand-in for the cropper's ratio list, which the served cropper AAR does not hold. */
package com.edmodo.cropper.g;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The ratio list: a tap selects a ratio, shown in the selected colour, and tells the listener. */
public class b extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface a {
        void a(com.edmodo.cropper.i.a aspectRatio);
    }

    private final com.edmodo.cropper.i.a[] ratios = {
            new com.edmodo.cropper.i.a("自由", 0, 0), new com.edmodo.cropper.i.a("1:1", 1, 1),
            new com.edmodo.cropper.i.a("3:4", 3, 4), new com.edmodo.cropper.i.a("4:3", 4, 3),
            new com.edmodo.cropper.i.a("9:16", 9, 16), new com.edmodo.cropper.i.a("16:9", 16, 9)};
    private int selectedColor = Color.BLUE;
    private int selected;
    private a listener;

    public void h(int color) {
        selectedColor = color;
    }

    public void i(a listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(32, 24, 32, 24);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(ratios[position].label);
        view.setTextColor(position == selected ? selectedColor : Color.DKGRAY);
        view.setOnClickListener(v -> {
            selected = holder.getAdapterPosition();
            notifyDataSetChanged();
            if (listener != null) listener.a(ratios[selected]);
        });
    }

    @Override
    public int getItemCount() {
        return ratios.length;
    }
}
