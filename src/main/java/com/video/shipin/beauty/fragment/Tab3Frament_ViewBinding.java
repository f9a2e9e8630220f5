/*
 * Assigns Tab3Frament's five view fields from the inflated layout by id and type. No listeners are
 * attached here, since item taps come through the adapter, and unbind has an empty body.
 */
package com.video.shipin.beauty.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.video.shipin.beauty.R;

public class Tab3Frament_ViewBinding implements Unbinder {
    public Tab3Frament_ViewBinding(Tab3Frament target, View view) {
        // Each lookup throws when the id is missing or the view has another type, naming the field
        // in the message.
        target.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.bg2 = Utils.findRequiredViewAsType(view, R.id.bg2, "field 'bg2'", ImageView.class);
        target.bg = Utils.findRequiredViewAsType(view, R.id.bg, "field 'bg'", ImageView.class);
        target.dz = Utils.findRequiredViewAsType(view, R.id.dz, "field 'dz'", TextView.class);
        target.rv = Utils.findRequiredViewAsType(view, R.id.rv, "field 'rv'", RecyclerView.class);
    }


    public void unbind() {
    }
}
