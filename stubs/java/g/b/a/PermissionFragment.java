/* Stand-in for XXPermissions (not served): checks real grants and asks for the missing ones. */
package g.b.a;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/** A view-less fragment that asks the system for the permissions and reports the answer. */
public class PermissionFragment extends Fragment {
    private List<String> permissions;
    private e callback;

    static void request(FragmentActivity activity, List<String> permissions, e callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permissions").commitNow();
        fragment.requestPermissions(permissions.toArray(new String[0]), 1024);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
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
