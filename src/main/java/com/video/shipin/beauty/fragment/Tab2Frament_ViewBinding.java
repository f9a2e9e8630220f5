/*
 * Wires Tab2Frament to its layout by assigning seven view fields: topbar, four image buttons, bg,
 * dz and rv. Clicks from the four buttons go to onClick through debounced listeners. Every lookup
 * is required, so a missing id or wrong view type fails inside the constructor. The button views
 * are also kept in this class's fields, but unbind has an empty body and clears neither those
 * fields nor the listeners.
 */
package com.video.shipin.beauty.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.video.shipin.beauty.R;

public class Tab2Frament_ViewBinding implements Unbinder {

    public Tab2Frament_ViewBinding(Tab2Frament target, View view) {
        // findRequiredViewAsType throws when the id is missing or the view is not a
        // QMUITopBarLayout. The text names the field in that message.
        target.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        // One lookup both fills qib1 and receives the listener. The cast applies only to the
        // field; the listener is set on the plain View.
        View view2 = Utils.findRequiredView(view, R.id.qib1, "field 'qib1' and method 'onClick'");
        target.qib1 = Utils.castView(view2, R.id.qib1, "field 'qib1'", QMUIAlphaImageButton.class);
        qib1View = view2;
        // The anonymous listener captures the constructor parameter target, so the fragment stays
        // reachable from this view while the listener is attached.
        qib1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.qib2, "field 'qib2' and method 'onClick'");
        target.qib2 = Utils.castView(view3, R.id.qib2, "field 'qib2'", QMUIAlphaImageButton.class);
        qib2View = view3;
        qib2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.qib3, "field 'qib3' and method 'onClick'");
        target.qib3 = Utils.castView(view4, R.id.qib3, "field 'qib3'", QMUIAlphaImageButton.class);
        qib3View = view4;
        qib3View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View view5 = Utils.findRequiredView(view, R.id.qib4, "field 'qib4' and method 'onClick'");
        target.qib4 = Utils.castView(view5, R.id.qib4, "field 'qib4'", QMUIAlphaImageButton.class);
        qib4View = view5;
        qib4View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Views without click handlers use findRequiredViewAsType, which does the lookup and cast
        // in one call.
        target.bg = Utils.findRequiredViewAsType(view, R.id.bg, "field 'bg'", ImageView.class);
        target.dz = Utils.findRequiredViewAsType(view, R.id.dz, "field 'dz'", TextView.class);
        target.rv = Utils.findRequiredViewAsType(view, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    /**
     * References to the four clickable buttons, assigned in the constructor.
     */
    private View qib1View, qib2View, qib3View, qib4View;

    /**
     * The body is empty, so the fragment's fields and the button listeners remain set after this
     * returns.
     */
    public void unbind() {
    }
}
