// Stand-in for the outside layout library's port constraint (a.e.aO): side 0 any, 1 top, 2 bottom.
package a.e;

public class aO {
    public final byte side;
    public final boolean strong;

    private aO(byte side, boolean strong) {
        this.side = side;
        this.strong = strong;
    }

    public static aO a(byte side, boolean strong) {
        return new aO(side, strong);
    }
}
