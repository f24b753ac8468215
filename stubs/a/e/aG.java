// Stand-in for the outside layout library's wrapper layouter (a.e.aG): it hands every call to the layouter it wraps.
package a.e;

public class aG implements aB {
    private final aB core;

    public aG(aB core) {
        this.core = core;
    }

    public aB a() {
        return core;
    }

    public boolean canLayout(au graph) {
        return core.canLayout(graph);
    }

    public void doLayout(au graph) {
        core.doLayout(graph);
    }
}
