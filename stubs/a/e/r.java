// Stand-in for the outside layout library's layout stage around a core layouter (a.e.r).
package a.e;

public abstract class r implements aB {
    private final aB core;

    protected r(aB core) {
        this.core = core;
    }

    public aB a() {
        return core;
    }
}
