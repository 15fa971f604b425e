// Stand-in for the touch tracker library (not available): one value that follows touch drags,
// scaled, clamped to a range, and that glides on after the finger lifts, slowed by friction.
package c.b.a;

public class b_2 {
    private float value;
    private float rate = 0.05f;
    private float scale = 1;
    private float min = -Float.MAX_VALUE;
    private float max = Float.MAX_VALUE;
    private float friction = 2;
    private float maxSpeed = 150;
    private float minSpeed = 1;
    private float speed;
    private long time;
    private float followed;

    /** Friction: the share of its speed that a glide loses in a second is 1 - e^-friction. */
    public void m(float newFriction) {
        friction = newFriction;
    }

    /** The fastest and the slowest glide, in pixels a second. */
    public void n(float fastest, float slowest) {
        maxSpeed = fastest;
        minSpeed = slowest;
    }

    /** Sets the value, the units one pixel of drag moves it, and the time of this sample. */
    public void i(float newValue, float unitsPerPixel, long sampleTime) {
        value = clamp(newValue);
        followed = value;
        rate = unitsPerPixel;
        speed = 0;
        time = sampleTime;
    }

    /** Stops a glide. */
    public void j() {
        speed = 0;
    }

    /** Stops, and brings the value back into the range. */
    public void a() {
        speed = 0;
        value = clamp(value);
    }

    public void h(float lowest) {
        min = lowest;
    }

    public void g(float highest) {
        max = highest;
    }

    /** Scales (and with -1 turns round) the way drags move the value. */
    public void f(float newScale) {
        scale = newScale;
    }

    public float value() {
        return value;
    }

    /** A drag of the given pixels at the given time moves the value and sets the glide speed. */
    public void drag(float pixels, long now) {
        value = clamp(value + pixels * rate * scale);
        float seconds = Math.max(now - time, 1) / 1000f;
        speed = Math.max(-maxSpeed, Math.min(maxSpeed, pixels / seconds));
        time = now;
    }

    /** Glides on to the given time; true when drags or the glide moved the value since the last call. */
    public boolean update(long now) {
        float seconds = Math.max(now - time, 0) / 1000f;
        time = now;
        if (Math.abs(speed) < minSpeed) {
            speed = 0;
        } else {
            value = clamp(value + speed * seconds * rate * scale);
            speed *= (float) Math.exp(-friction * seconds);
        }
        boolean moved = value != followed;
        followed = value;
        return moved;
    }

    private float clamp(float v) {
        return Math.max(min, Math.min(max, v));
    }
}
