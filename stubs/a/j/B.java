// Stand-in for the outside layout library's graph edge (a.j.B).
package a.j;

public class B {
    private static int created;
    /** Edges keep the order of their creation in the edge lists of their ends. */
    private final int serial = created++;
    private C source;
    private C target;

    public B(C source, C target) {
        attach(source, target);
    }

    public C c() {
        return source;
    }

    public C h() {
        return target;
    }

    /** Moves the edge to new ends. */
    public void attach(C newSource, C newTarget) {
        if (source != null) {
            detach();
        }
        source = newSource;
        target = newTarget;
        insert(source.out);
        insert(target.in);
    }

    private void insert(java.util.List edges) {
        int i = 0;
        while (i < edges.size() && ((B) edges.get(i)).serial < serial) {
            i++;
        }
        edges.add(i, this);
    }

    /** Takes the edge out of the edge lists of its ends. */
    public void detach() {
        source.out.remove(this);
        target.in.remove(this);
    }
}
