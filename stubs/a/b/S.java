// Stand-in for the outside layout library's comparison helper (a.b.S).
package a.b;

public final class S {
    public static int a(double first, double second) {
        return Double.compare(first, second);
    }
}
