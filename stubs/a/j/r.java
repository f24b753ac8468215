// Stand-in for the outside layout library's global flags (a.j.r); both stay false.
package a.j;

public final class r {
    public static boolean dn;
    public static boolean bW;
}
