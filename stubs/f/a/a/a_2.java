// Stand-in for the bones animation add-on (not available): one named part of an animated group.
package f.a.a;

import c.c.a.m0;

public class a_2 extends m0 {
    a_2(m0 box) {
        super(box);
    }
}
