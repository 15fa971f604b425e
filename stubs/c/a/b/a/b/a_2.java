// Stand-in for the AdMob wrapped-object type (the ad service), written for this app.
package c.a.b.a.b;

/** An object wrapped for passing to an ad delegate. */
public interface a_2 {
}
