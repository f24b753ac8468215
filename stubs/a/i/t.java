// Stand-in for the outside layout library's insets (a.i.t): c top, f left, d bottom, e right.
package a.i;

public class t {
    public final double c;
    public final double d;
    public final double e;
    public final double f;

    public t(double top, double left, double bottom, double right) {
        c = top;
        f = left;
        d = bottom;
        e = right;
    }
}
