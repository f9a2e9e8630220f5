/* Stand-in for XXPermissions (not served): checks real grants and asks for the missing ones. */
package g.b.a;

import java.util.List;

/** The request's callback: a(granted, all) and b(denied, never). */
public interface e {
    void a(List<String> permissions, boolean all);

    default void b(List<String> permissions, boolean never) {
        d.a(this, permissions, never);
    }
}
