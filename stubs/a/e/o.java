// Stand-in for the outside layout library's port keys (a.e.o).
package a.e;

public final class o {
    /** Source port group ids. */
    public static final Object d = "a.e.o.d";
    /** Target port group ids. */
    public static final Object a_3 = "a.e.o.a_3";
    /** Source port constraints. */
    public static final Object c = "a.e.o.c";
    /** Target port constraints. */
    public static final Object b = "a.e.o.b";
}
