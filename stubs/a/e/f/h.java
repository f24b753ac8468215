// Stand-in for the outside layout library's routing keys (a.e.f.h).
package a.e.f;

public final class h {
    /** Boolean per edge: route this edge. */
    public static final Object h_2 = "a.e.f.h.h_2";
}
