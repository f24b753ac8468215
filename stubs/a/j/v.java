// Stand-in for the outside layout library's node cursor (a.j.v).
package a.j;

import java.util.List;

public class v {
    private final List nodes;
    private int index;

    public v(List nodes) {
        this.nodes = nodes;
    }

    public boolean e() {
        return index < nodes.size();
    }

    public void a_4() {
        index++;
    }

    public C a_5() {
        return (C) nodes.get(index);
    }

    /** The number of nodes, wherever the cursor stands. */
    public int f() {
        return nodes.size();
    }
}
