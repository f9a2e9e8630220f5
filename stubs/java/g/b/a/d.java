/* Stand-in for XXPermissions (not served): checks real grants and asks for the missing ones. */
package g.b.a;

import java.util.List;

/** The default body of the callback's denial: nothing more is done. */
public class d {
    public static void a(e callback, List<String> permissions, boolean never) {
    }
}
