// Stand-in for the Amazon ad registration (the ad service), written for this app.
package com.amazon.device.ads;

/** Global ad settings, kept in static fields. */
public class AdRegistration {
    private static boolean switchB = false;
    private static boolean switchA = false;
    private static String appKey;

    private AdRegistration() {
    }

    /** Sets a debug/test switch. */
    public static void b(boolean enabled) {
        switchB = enabled;
    }

    /** Sets a debug/test switch. */
    public static void a(boolean enabled) {
        switchA = enabled;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }
}
