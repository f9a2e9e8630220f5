/* Stand-in for XXPermissions (not served): checks real grants and asks for the missing ones. */
package g.b.a;

/** Permission names. */
public class f_2 {
    public static class a {
        /** The storage group. */
        public static final String[] a = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }
}
