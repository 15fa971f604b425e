// Stand-in for the 3D engine's texture (the engine itself is not available): the image of a
// Drawable, kept by size since nothing is drawn.
package c.c.a;

import android.graphics.drawable.Drawable;

public class x0 {
    final int width;
    final int height;

    public x0(Drawable image) {
        width = Math.max(image.getIntrinsicWidth(), 1);
        height = Math.max(image.getIntrinsicHeight(), 1);
    }
}
