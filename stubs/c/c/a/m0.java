// Stand-in for the 3D engine's object (the engine itself is not available): a named solid box
// with a texture name, visibility, colour and position. Nothing is drawn; the box is what a tap
// picks.
package c.c.a;

public class m0 {
    private String name;
    private final w0 centre;
    private final w0 half;
    private final w0 translation = new w0();
    private w0 pivot = new w0();
    private float angle;
    private String texture;
    private boolean visible = true;
    private boolean pickable;
    private int transparency = -1;
    private u0 colour;

    /** A box of the given centre and half sizes in object space. */
    public m0(String name, w0 centre, w0 half) {
        this.name = name;
        this.centre = centre;
        this.half = half;
    }

    public String I() {
        return name;
    }

    public void q0(String newName) {
        name = newName;
    }

    /** Sets the texture by its name in the texture manager. */
    public void v0(String textureName) {
        texture = textureName;
    }

    public String texture() {
        return texture;
    }

    /** Builds the object for rendering; a box needs no building. */
    public void h() {
    }

    /** Strips data that only loading needed; a box keeps nothing of that kind. */
    public void z0() {
    }

    /** 1 makes the object pickable by a tap, 0 not. */
    public void p0(int mode) {
        pickable = mode == 1;
    }

    public boolean isPickable() {
        return pickable && visible;
    }

    public void y0(boolean show) {
        visible = show;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Marks the object as the root of an animated group, whose parts it carries. */
    public void u0(boolean root) {
    }

    public void w0(int level) {
        transparency = level;
    }

    public void l0(u0 additional) {
        colour = additional;
    }

    public void k0(int red, int green, int blue) {
        colour = new u0(red, green, blue);
    }

    /** A copy of the box of another object, under its name. */
    protected m0(m0 box) {
        this(box.name, box.P(), box.half);
    }

    /** Resets the rotation. */
    public void q() {
        angle = 0;
    }

    /** Rotates about the axis through the pivot, parallel to z. */
    public void i0(float radians) {
        angle += radians;
    }

    public float angle() {
        return angle;
    }

    public void s0(w0 rotationPivot) {
        pivot = rotationPivot;
    }

    /** Resets the translation. */
    public void s() {
        translation.b = translation.c_4 = translation.d = 0;
    }

    public void B0(float x, float y, float z) {
        translation.b += x;
        translation.c_4 += y;
        translation.d += z;
    }

    public void C0(w0 by) {
        B0(by.b, by.c_4, by.d);
    }

    /** Places the object at the given point, whatever its translation was. */
    public void o0(w0 origin) {
        s();
        C0(origin);
    }

    /** The centre in world space. */
    public w0 P() {
        return centre.plus(translation);
    }

    /** A copy with its own position, colour and name. */
    public m0 t() {
        m0 copy = new m0(name, centre, half);
        copy.translation.b = translation.b;
        copy.translation.c_4 = translation.c_4;
        copy.translation.d = translation.d;
        copy.pivot = pivot;
        copy.angle = angle;
        copy.texture = texture;
        copy.visible = visible;
        copy.pickable = pickable;
        copy.transparency = transparency;
        copy.colour = colour;
        return copy;
    }

    /**
     * The distance along the ray from origin in the unit direction at which it enters this box,
     * or -1 when it misses (slab test).
     */
    float hit(w0 origin, w0 direction) {
        w0 c = P();
        float[] o = {origin.b, origin.c_4, origin.d};
        float[] dir = {direction.b, direction.c_4, direction.d};
        float[] min = {c.b - half.b, c.c_4 - half.c_4, c.d - half.d};
        float[] max = {c.b + half.b, c.c_4 + half.c_4, c.d + half.d};
        float near = Float.NEGATIVE_INFINITY, far = Float.POSITIVE_INFINITY;
        for (int i = 0; i < 3; i++) {
            if (dir[i] == 0) {
                if (o[i] < min[i] || o[i] > max[i]) {
                    return -1;
                }
                continue;
            }
            float t1 = (min[i] - o[i]) / dir[i], t2 = (max[i] - o[i]) / dir[i];
            near = Math.max(near, Math.min(t1, t2));
            far = Math.min(far, Math.max(t1, t2));
        }
        return near <= far && far >= 0 ? Math.max(near, 0) : -1;
    }
}
