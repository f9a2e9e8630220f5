/* Stand-in for QMUI arch (not served): activity and fragment base classes with the hooks the code overrides. */
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class b extends AppCompatActivity {
    /** The back-press hook: screens close a panel or player here, else call super. */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }
}
