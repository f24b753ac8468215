// Stand-in for the outside layout library's multi-stage layouter base (a.e.ar): doLayout runs b, canLayout asks d.
package a.e;

public abstract class ar implements aB {
    private boolean option = true;
    private final C stage = new C();

    public void f(boolean enabled) {
        option = enabled;
    }

    public C e() {
        return stage;
    }

    public boolean canLayout(au graph) {
        return d(graph);
    }

    public void doLayout(au graph) {
        b(graph);
    }

    protected abstract void b(au graph);

    public abstract boolean d(au graph);
}
