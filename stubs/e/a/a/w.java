// Stand-in name for the XZ decompressing stream that the app reads its bone files with; the work
// is done by org.tukaani:xz.
package e.a.a;

import org.tukaani.xz.XZInputStream;

import java.io.IOException;
import java.io.InputStream;

public class w extends XZInputStream {
    public w(InputStream in) throws IOException {
        super(in);
    }
}
