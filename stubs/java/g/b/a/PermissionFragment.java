/* Stand-in for XXPermissions (not served): checks real grants and asks for the missing ones. */
package g.b.a;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A view-less fragment that gets the permissions and reports the answer. All-files access has no
 * dialog from Android 11 on: the system's page for the app is opened, and the answer read on return.
 */
public class PermissionFragment extends Fragment {
    static final String ALL_FILES = "android.permission.MANAGE_EXTERNAL_STORAGE";
    private List<String> permissions;
    private e callback;

    static void request(FragmentActivity activity, List<String> permissions, e callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permissions").commitNow();
        if (permissions.contains(ALL_FILES) && !k.d(activity, ALL_FILES) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            fragment.startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())), 1025);
        } else {
            fragment.askRuntimePermissions();
        }
    }

    /** Asks the dialog for the missing permissions that have one; before Android 11 all-files access is the write permission. */
    private void askRuntimePermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (k.d(requireContext(), permission) || ALL_FILES.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) continue;
            missing.add(ALL_FILES.equals(permission) ? "android.permission.WRITE_EXTERNAL_STORAGE" : permission);
        }
        if (missing.isEmpty()) {
            report();
        } else {
            requestPermissions(missing.toArray(new String[0]), 1024);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1025) askRuntimePermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
        report();
    }

    private void report() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            (k.d(requireContext(), permission) ? granted : denied).add(permission);
        }
        getParentFragmentManager().beginTransaction().remove(this).commitNow();
        if (!granted.isEmpty()) callback.a(granted, denied.isEmpty());
        if (!denied.isEmpty()) callback.b(denied, false);
    }
}
