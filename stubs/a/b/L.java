// Stand-in for the outside layout library's graph hider (a.b.L); hides nest, so an element shows when every hider let it go.
package a.b;

import a.e.au;
import java.util.ArrayList;
import java.util.List;

public class L {
    private final au graph;
    private final List hidden = new ArrayList();

    public L(au graph) {
        this.graph = graph;
    }

    /** Hides a node and with it its edges. */
    public void b(a.j.C node) {
        graph.hide(node, true);
        hidden.add(node);
    }

    /** Hides an edge. */
    public void c(a.j.B edge) {
        graph.hide(edge, true);
        hidden.add(edge);
    }

    /** Shows all this hider hid. */
    public void c() {
        for (int i = hidden.size() - 1; i >= 0; i--) {
            graph.hide(hidden.get(i), false);
        }
        hidden.clear();
    }
}
