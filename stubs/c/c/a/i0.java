// Stand-in for the 3D engine's logger (the engine itself is not available): keeps the log level.
package c.c.a;

public class i0 {
    private static int level;

    /** Sets the log level: 0 errors only, 2 everything. */
    public static void g(int newLevel) {
        level = newLevel;
    }
}
