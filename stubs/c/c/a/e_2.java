// Stand-in for the 3D engine's camera (the engine itself is not available): a position, an
// orientation (view direction and up) and a field of view, enough to turn a screen point into a
// ray and a point into a screen position.
package c.c.a;

public class e_2 {
    private static final float DEFAULT_FOV = 1.25f;
    private w0 position = new w0();
    private w0 direction = new w0(0, 0, 1);
    private w0 up = new w0(0, -1, 0);
    private float fov = DEFAULT_FOV;
    private float minFov = 0.1f;
    private float maxFov = 3f;
    private int width = 1;
    private int height = 1;

    /** Limits the field of view. */
    public void y(float min, float max) {
        minFov = min;
        maxFov = max;
        d(fov);
    }

    /** Returns the field of view to its default, within the limits. */
    public void z() {
        d(DEFAULT_FOV);
    }

    /** Sets the field of view: the width of the view at distance 1, within the limits. */
    public void d(float newFov) {
        fov = Math.max(minFov, Math.min(maxFov, newFov));
    }

    /** Orients the camera to look along dir with the given up vector. */
    public void A(w0 dir, w0 upVector) {
        direction = dir.normalized();
        up = upVector.minus(direction.times(upVector.dot(direction))).normalized();
    }

    private w0 right() {
        return direction.cross(up);
    }

    /** Turns the camera about its own x axis (right). */
    public void w(float radians) {
        w0 axis = right();
        direction = direction.rotated(axis, radians);
        up = up.rotated(axis, radians);
    }

    /** Turns the camera about its own y axis (up). */
    public void x(float radians) {
        direction = direction.rotated(up, radians);
    }

    /** Turns the camera about its own z axis (the view direction). */
    public void v(float radians) {
        up = up.rotated(direction, radians);
    }

    public void C(float x, float y, float z) {
        position = new w0(x, y, z);
    }

    /** Looks at the point. */
    public void s(w0 point) {
        A(point.minus(position), up);
    }

    /** The position. */
    public w0 k() {
        return new w0(position.b, position.c_4, position.d);
    }

    /** Moves the camera along its view direction. */
    public void moveIn(float distance) {
        position = position.plus(direction.times(distance));
    }

    void setView(int viewWidth, int viewHeight) {
        width = viewWidth;
        height = viewHeight;
    }

    /** The unit direction of the ray through the screen point x, y (pixels, y down). */
    w0 ray(float x, float y) {
        float scale = fov / width;
        return direction.plus(right().times((x - width / 2f) * scale))
                .plus(up.times((height / 2f - y) * scale)).normalized();
    }

    /** The screen position (pixels, y down) of a point in front of the camera, or null. */
    public float[] toScreen(w0 point) {
        w0 relative = point.minus(position);
        float depth = relative.dot(direction);
        if (depth <= 0) {
            return null;
        }
        float scale = width / fov / depth;
        return new float[] {width / 2f + relative.dot(right()) * scale,
                height / 2f - relative.dot(up) * scale};
    }
}
