// Stand-in for the bones animation add-on (not available): a group of parts that move together,
// with a root object and its clips.
package f.a.a;

import c.c.a.f1;
import c.c.a.m0;
import c.c.a.w0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class b_2 implements Iterable<a_2> {
    private final m0 root;
    private final List<a_2> parts = new ArrayList<>();
    private j clips;

    b_2(String name) {
        root = new m0(name, new w0(), new w0());
    }

    void add(a_2 part) {
        parts.add(part);
    }

    /** Adds the root and the parts to the world. */
    public void a(f1 world) {
        world.a(root);
        for (a_2 part : parts) {
            world.a(part);
        }
    }

    /** The root object, which shows or hides the group. */
    public m0 m() {
        return root;
    }

    public j q() {
        return clips;
    }

    public void B(j sequence) {
        clips = sequence;
    }

    /** Poses the parts from a frame of a clip: its value moves each part up from its rest position. */
    public void c(Object frame) {
        for (a_2 part : parts) {
            part.s();
            part.B0(0, (Float) frame, 0);
        }
    }

    @Override
    public Iterator<a_2> iterator() {
        return parts.iterator();
    }
}
