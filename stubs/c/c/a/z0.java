// Stand-in for the 3D engine's texture manager (the engine itself is not available): textures
// by name.
package c.c.a;

import java.util.HashMap;
import java.util.Map;

public class z0 {
    private static final z0 instance = new z0();
    private final Map<String, x0> textures = new HashMap<>();

    public static z0 f() {
        return instance;
    }

    /** Is a texture of this name registered? */
    public synchronized boolean c(String name) {
        return textures.containsKey(name);
    }

    public synchronized void a(String name, x0 texture) {
        textures.put(name, texture);
    }

    /** Removes the texture of this name. */
    public synchronized void n(String name) {
        textures.remove(name);
    }

    /** Makes the textures added so far ready for use; with nothing drawn they are ready as added. */
    public synchronized void b() {
    }

    /** Bytes that the textures take, four per pixel. */
    public synchronized long g() {
        long bytes = 0;
        for (x0 texture : textures.values()) {
            bytes += 4L * texture.width * texture.height;
        }
        return bytes;
    }

    /** Drops every texture. */
    public synchronized void d() {
        textures.clear();
    }
}
