// Stand-in for the 3D engine's world (the engine itself is not available): the objects of a
// scene, its ambient colour and its camera. It draws nothing; it picks the object under a
// screen point.
package c.c.a;

import engine.graphics.core.Graphics;

import java.util.ArrayList;
import java.util.List;

public class f1 {
    private final List<m0> objects = new ArrayList<>();
    private final e_2 camera = new e_2();
    private u0 ambient = new u0(0, 0, 0);
    private boolean viewSet;

    public e_2 j() {
        return camera;
    }

    public synchronized void a(m0 object) {
        objects.add(object);
    }

    public synchronized void r(m0 object) {
        objects.remove(object);
    }

    public synchronized int m() {
        return objects.size();
    }

    public synchronized m0 l(int index) {
        return objects.get(index);
    }

    /** Removes every object. */
    public synchronized void n() {
        objects.clear();
    }

    /** Disposes of the world. */
    public synchronized void d() {
        objects.clear();
        viewSet = false;
    }

    /** Sets the ambient light. */
    public void t(int red, int green, int blue) {
        ambient = new u0(red, green, blue);
    }

    /** Builds every object. */
    public synchronized void buildAll() {
        for (m0 object : objects) {
            object.h();
        }
    }

    /** Prepares the camera for a frame of the given frame buffer's size. */
    public void setupView(Graphics graphics) {
        camera.setView(graphics.getWidth(), graphics.getHeight());
        viewSet = true;
    }

    /** Draws the scene; this stand-in has no renderer. */
    public void draw(Graphics graphics) {
    }

    /**
     * The nearest pickable object on the ray from the camera through the screen point: {distance,
     * object}, with a null object when the ray meets none; null before the first frame.
     */
    public synchronized Object[] pick(float x, float y) {
        if (!viewSet) {
            return null;
        }
        w0 origin = camera.k(), ray = camera.ray(x, y);
        m0 nearest = null;
        float distance = Float.MAX_VALUE;
        for (m0 object : objects) {
            float d = object.isPickable() ? object.hit(origin, ray) : -1;
            if (d >= 0 && d < distance) {
                distance = d;
                nearest = object;
            }
        }
        return new Object[] {distance, nearest};
    }
}
