// Stand-in for the outside layout library's grouping keys (a.e.l.h).
package a.e.l;

public final class h {
    /** Boolean per node: the node is a group. */
    public static final Object b = "a.e.l.h.b";
    /** The id of a node. */
    public static final Object c = "a.e.l.h.c";
    /** The a.i.t insets of a group. */
    public static final Object d = "a.e.l.h.d";
    /** The id of the group a node belongs to. */
    public static final Object e = "a.e.l.h.e";
}
