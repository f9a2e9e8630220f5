/* Stand-in for the cropper's ratio list, which the served cropper AAR does not hold. */
package com.edmodo.cropper.i;

/** One aspect ratio: its label, x and y, and whether it is fixed. */
public class a {
    public final String label;
    private final int x, y;

    public a(String label, int x, int y) {
        this.label = label;
        this.x = x;
        this.y = y;
    }

    public int a() {
        return x;
    }

    public int b() {
        return y;
    }

    /** Fixed, unless it is the free ratio. */
    public boolean e() {
        return x > 0 && y > 0;
    }
}
