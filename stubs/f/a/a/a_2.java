// Stand-in for the bones animation add-on (not available): one named part of an animated group.
package f.a.a;

import c.c.a.m0;
import c.c.a.w0;

public class a_2 extends m0 {
    public a_2(String name, w0 centre, w0 half) {
        super(name, centre, half);
    }
}
