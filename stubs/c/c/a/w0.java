// Stand-in for the 3D engine's vector (the engine itself is not available): x, y and z as b, c_4
// and d, with the arithmetic the other engine stand-ins need.
package c.c.a;

public class w0 {
    public float b;
    public float c_4;
    public float d;

    public w0() {
    }

    public w0(float x, float y, float z) {
        b = x;
        c_4 = y;
        d = z;
    }

    public w0(double x, double y, double z) {
        this((float) x, (float) y, (float) z);
    }

    public static w0 f(float x, float y, float z) {
        return new w0(x, y, z);
    }

    w0 plus(w0 v) {
        return new w0(b + v.b, c_4 + v.c_4, d + v.d);
    }

    w0 minus(w0 v) {
        return new w0(b - v.b, c_4 - v.c_4, d - v.d);
    }

    w0 times(float f) {
        return new w0(b * f, c_4 * f, d * f);
    }

    float dot(w0 v) {
        return b * v.b + c_4 * v.c_4 + d * v.d;
    }

    w0 cross(w0 v) {
        return new w0(c_4 * v.d - d * v.c_4, d * v.b - b * v.d, b * v.c_4 - c_4 * v.b);
    }

    /** The distance from the origin. */
    public float length() {
        return (float) Math.sqrt(dot(this));
    }

    w0 normalized() {
        float l = length();
        return l == 0 ? new w0(b, c_4, d) : times(1 / l);
    }

    /** This vector turned by angle (radians) about the unit axis, by Rodrigues' formula. */
    w0 rotated(w0 axis, float angle) {
        float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
        return times(cos).plus(axis.cross(this).times(sin)).plus(axis.times(axis.dot(this) * (1 - cos)));
    }

    @Override
    public String toString() {
        return "(" + b + ", " + c_4 + ", " + d + ")";
    }
}
