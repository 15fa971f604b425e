// Stand-in for the bones animation add-on (not available): the clips of an animated group, each
// a list of frames.
package f.a.a;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class j {
    final List<Clip> clips = new ArrayList<>();

    public Clip a(int index) {
        return clips.get(index);
    }

    /** A clip: its frames, each the value of one line of the clip file. */
    public static class Clip implements Iterable<Float> {
        final String name;
        final List<Float> frames = new ArrayList<>();

        Clip(String name) {
            this.name = name;
        }

        /** The number of frames. */
        public int a() {
            return frames.size();
        }

        @Override
        public Iterator<Float> iterator() {
            return frames.iterator();
        }
    }
}
