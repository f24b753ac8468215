// Stand-in for the outside layout library's layouter selector (a.e.z): the layouter mapped under h to a visible node, else the default.
package a.e;

public class z implements aB {
    public static final Object h = "a.e.z.h";
    private aB fallback;

    public void a(aB layouter) {
        fallback = layouter;
    }

    private aB pick(au graph) {
        a.j.a_2 map = graph.a(h);
        for (a.j.v nodes = graph.a_6(); map != null && nodes.e(); nodes.a_4()) {
            if (map.get(nodes.a_5()) instanceof aB) {
                return (aB) map.get(nodes.a_5());
            }
        }
        return fallback;
    }

    public boolean canLayout(au graph) {
        return pick(graph).canLayout(graph);
    }

    public void doLayout(au graph) {
        pick(graph).doLayout(graph);
    }
}
