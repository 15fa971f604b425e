// Stand-in for the 3D engine's frame buffer (the engine itself is not available): its size, the
// frames begun and ended, and the text handed to it during the current frame.
package engine.graphics.core;

import c.c.a.u0;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class Graphics {
    private final int width;
    private final int height;
    private final List<String> texts = new ArrayList<>();
    private final List<String> frameTexts = new ArrayList<>();

    public Graphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Graphics(GL10 gl, int width, int height) {
        this(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public synchronized void beginFrame(u0 clearColour) {
        texts.clear();
    }

    public synchronized void endFrame() {
        frameTexts.clear();
        frameTexts.addAll(texts);
    }

    /** Draws text with its baseline at x, y. */
    public synchronized void drawText(String text, int x, int y, float size, int transparency, u0 colour) {
        texts.add(text);
    }

    /** The texts of the last frame ended. */
    public synchronized List<String> getTexts() {
        return new ArrayList<>(frameTexts);
    }

    /** Releases the frame buffer; this one holds nothing to release. */
    public void dispose() {
    }

    /** Frees what the frame buffer holds. */
    public void h() {
        dispose();
    }
}
