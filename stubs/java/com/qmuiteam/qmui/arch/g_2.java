/* Stand-in for QMUI arch (not served): activity and fragment base classes with the hooks the code overrides. */
package com.qmuiteam.qmui.arch;

import android.app.Application;

/** The swipe-back activity manager; swipe-back is not part of this stand-in. */
public class g_2 {
    public static void d(Application application) {
    }
}
