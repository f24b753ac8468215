// Stand-in for the outside layout library's recursive group layouter (a.e.l.f).
package a.e.l;

import a.b.L;
import a.e.O;
import a.e.aB;
import a.e.au;
import a.i.n;
import a.i.t;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lays out each group, innermost first, with the core on its children and the edges between
 * them, keeping the children where they are. A group then takes the box of its children grown by
 * its insets under h.d; where the layout gave a child that is no group itself insets of its own,
 * the leftmost such child's insets win. Last the core lays out the top level, with the edges that
 * leave a group attached to the group, and each group takes its contents along when it moves.
 */
public class f implements aB {
    private final aB core;
    private boolean option;

    public f(aB core) {
        this.core = core;
    }

    public void a(boolean enabled) {
        option = enabled;
    }

    public boolean canLayout(au graph) {
        return true;
    }

    public void doLayout(au graph) {
        a.j.a_2 flags = graph.a(h.b);
        a.j.a_2 parents = graph.a(h.e);
        a.j.a_2 ids = graph.a(h.c);
        a.j.a_2 insets = graph.a(h.d);
        List nodes = new ArrayList();
        Map groups = new HashMap();
        for (a.j.v it = graph.a_6(); it.e(); it.a_4()) {
            nodes.add(it.a_5());
            if (flags != null && flags.getBool(it.a_5()) && ids != null && ids.get(it.a_5()) != null) {
                groups.put(ids.get(it.a_5()), it.a_5());
            }
        }
        List edges = new ArrayList();
        for (a.j.l it = graph.n(); it.e(); it.a_4()) {
            edges.add(it.a());
        }
        Map parentOf = new HashMap();
        Map children = new HashMap();
        List top = new ArrayList();
        for (int i = 0; i < nodes.size(); i++) {
            Object id = parents == null ? null : parents.get(nodes.get(i));
            Object parent = id == null ? null : groups.get(id);
            if (parent == null || parent == nodes.get(i)) {
                top.add(nodes.get(i));
            } else {
                parentOf.put(nodes.get(i), parent);
                if (!children.containsKey(parent)) {
                    children.put(parent, new ArrayList());
                }
                ((List) children.get(parent)).add(nodes.get(i));
            }
        }
        for (int i = 0; i < top.size(); i++) {
            layoutGroup(graph, (a.j.C) top.get(i), nodes, edges, parentOf, children, flags, insets);
        }
        layoutLevel(graph, top, nodes, edges, parentOf, children);
    }

    private void layoutGroup(au graph, a.j.C group, List nodes, List edges, Map parentOf, Map children, a.j.a_2 flags, a.j.a_2 insets) {
        List members = (List) children.get(group);
        if (members == null) {
            return;
        }
        for (int i = 0; i < members.size(); i++) {
            layoutGroup(graph, (a.j.C) members.get(i), nodes, edges, parentOf, children, flags, insets);
        }
        layoutLevel(graph, members, nodes, edges, parentOf, children);
        t own = insets == null ? null : (t) insets.get(group);
        t used = own;
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        double usedX = Double.MAX_VALUE;
        for (int i = 0; i < members.size(); i++) {
            O box = graph.a_5((a.j.C) members.get(i));
            minX = Math.min(minX, box.c());
            minY = Math.min(minY, box.a());
            maxX = Math.max(maxX, box.c() + box.d());
            maxY = Math.max(maxY, box.a() + box.b());
            t given = insets == null ? null : (t) insets.get(members.get(i));
            if (given != null && given != own && !flags.getBool(members.get(i)) && box.c() < usedX) {
                used = given;
                usedX = box.c();
            }
        }
        if (used == null) {
            used = new t(0, 0, 0, 0);
        }
        O box = graph.a_5(group);
        box.b(minX - used.f, minY - used.c);
        box.setSize(maxX - minX + used.f + used.e, maxY - minY + used.c + used.d);
    }

    /**
     * Runs the core with only the given nodes visible, then moves the contents of each group
     * among them as far as the group moved.
     */
    private void layoutLevel(au graph, List level, List nodes, List edges, Map parentOf, Map children) {
        Set shown = new HashSet(level);
        L hider = new L(graph);
        for (int i = 0; i < nodes.size(); i++) {
            if (!shown.contains(nodes.get(i))) {
                hider.b((a.j.C) nodes.get(i));
            }
        }
        Map ends = new HashMap();
        for (int i = 0; i < edges.size(); i++) {
            a.j.B edge = (a.j.B) edges.get(i);
            a.j.C source = lift(edge.c(), shown, parentOf);
            a.j.C target = lift(edge.h(), shown, parentOf);
            if (source != null && target != null && source != target && (source != edge.c() || target != edge.h())) {
                ends.put(edge, new a.j.C[] { edge.c(), edge.h() });
                edge.attach(source, target);
            }
        }
        Map before = new HashMap();
        for (int i = 0; i < level.size(); i++) {
            O box = graph.a_5((a.j.C) level.get(i));
            before.put(level.get(i), new n(box.c(), box.a()));
        }
        try {
            core.doLayout(graph);
        } finally {
            for (Object edge : ends.keySet()) {
                a.j.C[] original = (a.j.C[]) ends.get(edge);
                ((a.j.B) edge).attach(original[0], original[1]);
            }
            hider.c();
        }
        for (int i = 0; i < level.size(); i++) {
            O box = graph.a_5((a.j.C) level.get(i));
            n from = (n) before.get(level.get(i));
            Set contents = new HashSet();
            collect((a.j.C) level.get(i), children, contents);
            if (!contents.isEmpty()) {
                move(graph, contents, edges, box.c() - from.a, box.a() - from.b);
            }
        }
    }

    /** The node, or the group of the given level that holds it. */
    private static a.j.C lift(a.j.C node, Set shown, Map parentOf) {
        while (node != null && !shown.contains(node)) {
            node = (a.j.C) parentOf.get(node);
        }
        return node;
    }

    private static void collect(a.j.C group, Map children, Set contents) {
        List members = (List) children.get(group);
        for (int i = 0; members != null && i < members.size(); i++) {
            contents.add(members.get(i));
            collect((a.j.C) members.get(i), children, contents);
        }
    }

    /** Moves the nodes and the bends of the edges between them. */
    private static void move(au graph, Set contents, List edges, double dx, double dy) {
        for (Object node : contents) {
            O box = graph.a_5((a.j.C) node);
            box.b(box.c() + dx, box.a() + dy);
        }
        for (int i = 0; i < edges.size(); i++) {
            a.j.B edge = (a.j.B) edges.get(i);
            if (contents.contains(edge.c()) && contents.contains(edge.h())) {
                List bends = graph.b_5(edge).getBends();
                for (int j = 0; j < bends.size(); j++) {
                    n bend = (n) bends.get(j);
                    bends.set(j, new n(bend.a + dx, bend.b + dy));
                }
            }
        }
    }
}
