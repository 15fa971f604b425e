// Stand-in for the 3D engine's memory helper (the engine itself is not available).
package c.c.a.h1;

import android.util.Log;

public class c_2 {
    /** Compacts memory after textures were added; this stand-in asks the VM to collect. */
    public static void a() {
        System.gc();
    }

    /** Logs the memory in use. */
    public static void c() {
        Runtime runtime = Runtime.getRuntime();
        Log.d("jpct", "Memory used: " + (runtime.totalMemory() - runtime.freeMemory()));
    }
}
