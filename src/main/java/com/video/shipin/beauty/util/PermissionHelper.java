/*
 * Requests the given permissions through k. The callback's onGranted runs only when the all flag
 * of the answer is true; a partial or denied answer calls nothing.
 */
package com.video.shipin.beauty.util;

import android.app.Activity;

import java.util.List;

import g.b.a.e;
import g.b.a.k;

/**
 * Asks for permissions and goes on only when every one is granted.
 */
public final class PermissionHelper {
    public interface PermissionCallback {
        void onGranted();
    }

    public static void request(Activity activity, PermissionCallback callback, String... permissions) {
        k.o(activity).h(permissions).j(new e() {
            @Override
            public void a(List<String> granted, boolean all) {
                if (all) {
                    callback.onGranted();
                }
            }
        });
    }
}
