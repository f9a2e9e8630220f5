package com.video.shipin.beauty.activity.function;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

final class DismissClickListener implements c.b {

    public final static DismissClickListener INSTANCE = new DismissClickListener();

    /**
     * One shared stateless instance. It only closes the dialog.
     */
    @Override
    public final void a(b dialog, int index) {
        dialog.dismiss();
    }
}
