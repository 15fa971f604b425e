// Stand-in for the 3D engine's model loader (the engine itself is not available). It reads the
// placeholder model files of the assets: one object a line, "name cx cy cz hx hy hz", a box of
// that centre and half sizes; lines starting with # are comments.
package c.c.a;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class g0 {
    /** Clears what loading kept; this loader keeps nothing between files. */
    public static void a() {
    }

    public static m0[] c(InputStream in) throws IOException {
        List<m0> models = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null;) {
            m0 model = parse(line);
            if (model != null) {
                models.add(model);
            }
        }
        return models.toArray(new m0[0]);
    }

    /** The box a model line describes, or null for blank and comment lines. */
    public static m0 parse(String line) throws IOException {
        String[] f = line.trim().split("\\s+");
        if (f[0].isEmpty() || f[0].startsWith("#")) {
            return null;
        }
        if (f.length != 7) {
            throw new IOException("Not a model line: " + line);
        }
        float[] v = new float[6];
        for (int i = 0; i < 6; i++) {
            v[i] = Float.parseFloat(f[i + 1]);
        }
        return new m0(f[0], new w0(v[0], v[1], v[2]), new w0(v[3], v[4], v[5]));
    }
}
