/*
 * A single shared, stateless action listener that only dismisses the dialog whose button was
 * pressed, so it can be reused across dialogs.
 */
package com.video.shipin.beauty.activity.function;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class DismissClickListener implements QMUIDialogAction.ActionListener {

    public final static DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
