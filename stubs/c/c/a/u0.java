// Stand-in for the 3D engine's RGB colour (the engine itself is not available).
package c.c.a;

public class u0 {
    /** The overlay text colour: black, readable on the light grey scenes. */
    public static final u0 k = new u0(0, 0, 0);

    public final int red;
    public final int green;
    public final int blue;

    public u0(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
