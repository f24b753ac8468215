// Stand-in for the outside layout library's grouping view (a.e.l.g): the groups and children as they stand when it is made.
package a.e.l;

import a.e.au;
import java.util.HashMap;
import java.util.Map;

public class g {
    private final a.j.a_2 flags;
    private final a.j.a_2 ids;
    private final Map children = new HashMap();

    public g(au graph) {
        flags = graph.a(h.b);
        ids = graph.a(h.c);
        a.j.a_2 parents = graph.a(h.e);
        for (a.j.v nodes = graph.a_6(); parents != null && nodes.e(); nodes.a_4()) {
            Object parent = parents.get(nodes.a_5());
            if (parent != null) {
                if (!children.containsKey(parent)) {
                    children.put(parent, new a.j.d());
                }
                ((a.j.d) children.get(parent)).add(nodes.a_5());
            }
        }
    }

    /** Whether the node is a group. */
    public boolean b(a.j.C node) {
        return flags != null && flags.getBool(node);
    }

    /** The children of a group: the nodes whose group id is the group's id. */
    public a.j.d c(a.j.C group) {
        a.j.d list = ids == null ? null : (a.j.d) children.get(ids.get(group));
        return list == null ? new a.j.d() : list;
    }

    public void a() {
        children.clear();
    }
}
