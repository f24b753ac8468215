// Stand-in for the outside layout library's edge router (a.e.f.m): a straight line between the node centres for each flagged edge.
package a.e.f;

import a.e.a1;
import a.e.au;
import a.i.n;

public class m {
    private Object key;

    /** Names the provider that flags the edges to route. */
    public void a(Object key) {
        this.key = key;
    }

    public void doLayout(au graph) {
        a.j.a_2 flags = graph.a(key);
        for (a.j.l edges = graph.n(); flags != null && edges.e(); edges.a_4()) {
            if (flags.getBool(edges.a())) {
                a1 layout = graph.b_5(edges.a());
                layout.d();
                layout.a(new n(0, 0));
                layout.b(new n(0, 0));
            }
        }
    }
}
