// Stand-in for the bones animation add-on (not available). It reads the placeholder bone files
// of the assets (text inside XZ): a group is "group <name>" and one "part <name> cx cy cz hx hy
// hz" line a part; a clip file has "clip <name>" lines, each followed by its "frame <n> <value>"
// lines.
package f.a.a;

import c.c.a.g0;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class c_2 {
    public static b_2 a(InputStream in) throws IOException {
        b_2 group = null;
        for (String line : lines(in)) {
            if (line.startsWith("group ")) {
                group = new b_2(line.substring(6).trim());
            } else if (line.startsWith("part ") && group != null) {
                group.add(new a_2(g0.parse(line.substring(5))));
            }
        }
        if (group == null) {
            throw new IOException("No group in the bones file");
        }
        return group;
    }

    /** Reads the clips for the group and gives them to it. */
    public static j b(b_2 group, InputStream in) throws IOException {
        j sequence = new j();
        for (String line : lines(in)) {
            if (line.startsWith("clip ")) {
                sequence.clips.add(new j.Clip(line.substring(5).trim()));
            } else if (line.startsWith("frame ") && !sequence.clips.isEmpty()) {
                sequence.clips.get(sequence.clips.size() - 1).frames.add(Float.parseFloat(line.split(" ")[2]));
            }
        }
        group.B(sequence);
        return sequence;
    }

    private static Iterable<String> lines(InputStream in) throws IOException {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null;) {
            lines.add(line.trim());
        }
        return lines;
    }
}
