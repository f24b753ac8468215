// Stand-in for the outside layout library's node list (a.j.d).
package a.j;

import java.util.ArrayList;

public class d extends ArrayList<C> {
    public d() {
    }

    public d(C node) {
        add(node);
    }

    /** Appends the nodes of the cursor. */
    public void a(v nodes) {
        for (; nodes.e(); nodes.a_4()) {
            add(nodes.a_5());
        }
    }

    public v d_3() {
        return new v(this);
    }

    public C b_4() {
        return get(0);
    }
}
