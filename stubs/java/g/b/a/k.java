/* Stand-in for XXPermissions (not served): checks real grants and asks for the missing ones. */
package g.b.a;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class k {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private k(Context context) {
        this.context = context;
    }

    /** Scoped-storage switch; this stand-in always checks the permissions as asked. */
    public static void k(boolean scopedStorage) {
    }

    public static k o(Context context) {
        return new k(context);
    }

    public static boolean d(Context context, String... permissions) {
        for (String permission : permissions) {
            boolean granted = PermissionFragment.ALL_FILES.equals(permission)
                    ? isExternalStorageManager(context)
                    : ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                    // From Android 11 all-files access covers the storage group.
                    || Arrays.asList(f_2.a.a).contains(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && isExternalStorageManager(context);
            if (!granted) return false;
        }
        return true;
    }

    /** All-files access, which the user switches on in the system settings (Android 11 on). */
    private static boolean isExternalStorageManager(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        }
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        return appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean e(Context context, String[]... groups) {
        for (String[] group : groups) {
            if (!d(context, group)) return false;
        }
        return true;
    }

    /** Opens the system page for the app's permissions; the result comes back with request code 1025. */
    public static void n(Activity activity, String[] permissions) {
        // This stub ignores the permissions and always opens the app-details page, whereas
        // XXPermissions picks the settings page that fits the permissions it is given.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 1025);
    }

    public k h(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public k i(String[] permissions) {
        return h(permissions);
    }

    public void j(e callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!d(context, permission)) denied.add(permission);
        }
        if (denied.isEmpty()) {
            callback.a(new ArrayList<>(permissions), true);
        } else {
            PermissionFragment.request((FragmentActivity) context, permissions, callback);
        }
    }
}
