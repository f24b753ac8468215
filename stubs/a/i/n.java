// Stand-in for the outside layout library's point (a.i.n): a is x, b is y.
package a.i;

public class n {
    public final double a;
    public final double b;

    public n(double x, double y) {
        a = x;
        b = y;
    }
}
