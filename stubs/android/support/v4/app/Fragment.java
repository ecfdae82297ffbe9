// Stand-in for the support library's Fragment under its readable name; the same class as p.
package android.support.v4.app;

public class Fragment extends android.support.v4.b.p {
}
