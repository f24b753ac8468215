// Stand-in for the outside layout library's sequence constraints (a.e.m.a.ag): the nodes asked to sit right before or after another node of their layer.
package a.e.m.a;

import java.util.ArrayList;
import java.util.List;

public class ag {
    private final List constraints = new ArrayList();

    /** Asks for node right before ref. */
    public void a(a.j.C ref, a.j.C node) {
        constraints.add(new Object[] { ref, node, Boolean.TRUE });
    }

    /** Asks for node right after ref. */
    public void b(a.j.C ref, a.j.C node) {
        constraints.add(new Object[] { ref, node, Boolean.FALSE });
    }

    /** Drops the constraints. */
    public void a() {
        constraints.clear();
    }

    /** Moves each constrained node of the layer next to its ref there, in the order they were asked. */
    public void order(List layer) {
        for (int i = 0; i < constraints.size(); i++) {
            Object[] constraint = (Object[]) constraints.get(i);
            if (layer.contains(constraint[0]) && layer.remove(constraint[1])) {
                layer.add(layer.indexOf(constraint[0]) + (constraint[2] == Boolean.TRUE ? 0 : 1), constraint[1]);
            }
        }
    }
}
