// Stand-in for the outside layout library's graph node (a.j.C): adjacency over the visible edges.
package a.j;

import java.util.ArrayList;
import java.util.List;

public class C {
    final a.e.au graph;
    final List in = new ArrayList();
    final List out = new ArrayList();

    public C(a.e.au graph) {
        this.graph = graph;
    }

    private List ends(List edges, boolean sources) {
        List result = new ArrayList();
        for (int i = 0; i < edges.size(); i++) {
            B edge = (B) edges.get(i);
            result.add(sources ? edge.c() : edge.h());
        }
        return result;
    }

    /** The predecessors. */
    public v f() {
        return new v(ends(graph.visible(in), true));
    }

    /** The successors. */
    public v c() {
        return new v(ends(graph.visible(out), false));
    }

    /** The out-degree. */
    public int j() {
        return graph.visible(out).size();
    }

    /** The in-degree. */
    public int k() {
        return graph.visible(in).size();
    }

    /** The first in-edge. */
    public B o() {
        return (B) graph.visible(in).get(0);
    }

    /** The out-edges. */
    public l m() {
        return new l(graph.visible(out));
    }

    /** The in-edges. */
    public l a_4() {
        return new l(graph.visible(in));
    }

    /** The index among the visible nodes, from 0. */
    public int l() {
        return graph.indexOf(this);
    }

    public a.e.au b_4() {
        return graph;
    }
}
