// Stand-in for the outside layout library's edge layout (a.e.a1): ports as offsets from the end centres, bends absolute.
package a.e;

import a.i.n;
import java.util.ArrayList;
import java.util.List;

public class a1 {
    private n source = new n(0, 0);
    private n target = new n(0, 0);
    private final List bends = new ArrayList();

    /** Drops the bends. */
    public void d() {
        bends.clear();
    }

    public void a(n offset) {
        source = offset;
    }

    public void b(n offset) {
        target = offset;
    }

    /** Appends a bend. */
    public void a(double x, double y) {
        bends.add(new n(x, y));
    }

    public n getSourcePort() {
        return source;
    }

    public n getTargetPort() {
        return target;
    }

    /** The bends, as a.i.n. */
    public List getBends() {
        return bends;
    }
}
