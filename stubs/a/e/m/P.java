// Stand-in for the outside layout library's hierarchical core (a.e.m.P): a plain layered layout, not a full hierarchical layouter, that keeps the sequence constraints asked for a graph.
package a.e.m;

import a.e.aB;
import a.e.au;
import a.e.m.a.aW;
import a.e.m.a.ag;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Layers follow the edges, longest path first, with the edges that close a cycle left out. Mode 1
 * orders a layer by the mean x of each node's predecessors, mode 0 by the nodes' current x. A node
 * that the graph's sequence constraints, a(graph), ask to sit right before or after another node
 * of its layer is then moved there. Each node goes as near that mean as the node distance to its
 * left neighbour allows, and sits in its layer by the alignment ratio. Edges become straight lines
 * between their ports.
 */
public class P implements aB {
    public static final Object ai = "a.e.m.P.ai";

    private final a.e.m.a.f placement = new a.e.m.a.f();
    private final aW alignment = new aW();
    private byte mode = 1;
    private final Map sequences = new WeakHashMap();

    public a.e.m.a.f g() {
        return placement;
    }

    public aW h_3() {
        return alignment;
    }

    public ag a(au graph) {
        if (!sequences.containsKey(graph)) {
            sequences.put(graph, new ag());
        }
        return (ag) sequences.get(graph);
    }

    public void e(byte mode) {
        this.mode = mode;
    }

    public boolean canLayout(au graph) {
        return true;
    }

    public void doLayout(au graph) {
        List nodes = new ArrayList();
        Map successors = new HashMap();
        for (a.j.v it = graph.a_6(); it.e(); it.a_4()) {
            nodes.add(it.a_5());
            successors.put(it.a_5(), new ArrayList());
        }
        for (a.j.l it = graph.n(); it.e(); it.a_4()) {
            graph.b_5(it.a()).d();
            ((List) successors.get(it.a().c())).add(it.a().h());
        }
        Map predecessors = new HashMap();
        List finished = new ArrayList();
        Set done = new HashSet();
        for (int i = 0; i < nodes.size(); i++) {
            visit(nodes.get(i), successors, predecessors, new HashSet(), done, finished);
        }
        Map layerOf = new HashMap();
        List layers = new ArrayList();
        for (int i = finished.size() - 1; i >= 0; i--) {
            Object node = finished.get(i);
            int layer = 0;
            List list = (List) predecessors.get(node);
            for (int j = 0; list != null && j < list.size(); j++) {
                layer = Math.max(layer, ((Integer) layerOf.get(list.get(j))).intValue() + 1);
            }
            layerOf.put(node, Integer.valueOf(layer));
            while (layers.size() <= layer) {
                layers.add(new ArrayList());
            }
        }
        for (int i = 0; i < nodes.size(); i++) {
            ((List) layers.get(((Integer) layerOf.get(nodes.get(i))).intValue())).add(nodes.get(i));
        }
        double top = 0;
        for (int i = 0; i < layers.size(); i++) {
            top = place(graph, (List) layers.get(i), predecessors, top) + placement.getLayerDistance();
        }
    }

    /** Keeps the edges of a depth-first search that do not lead back into its path. */
    private static void visit(Object node, Map successors, Map predecessors, Set path, Set done, List finished) {
        if (!done.add(node)) {
            return;
        }
        path.add(node);
        List next = (List) successors.get(node);
        for (int i = 0; i < next.size(); i++) {
            if (!path.contains(next.get(i))) {
                if (!predecessors.containsKey(next.get(i))) {
                    predecessors.put(next.get(i), new ArrayList());
                }
                ((List) predecessors.get(next.get(i))).add(node);
                visit(next.get(i), successors, predecessors, path, done, finished);
            }
        }
        path.remove(node);
        finished.add(node);
    }

    /** Places a layer from the given top and returns its bottom. */
    private double place(au graph, List layer, Map predecessors, double top) {
        Map mean = new HashMap();
        for (int i = 0; i < layer.size(); i++) {
            List list = (List) predecessors.get(layer.get(i));
            double sum = 0;
            for (int j = 0; list != null && j < list.size(); j++) {
                sum += graph.d_3((a.j.C) list.get(j));
            }
            if (list != null) {
                mean.put(layer.get(i), Double.valueOf(sum / list.size()));
            }
        }
        if (mode == 0) {
            layer.sort((first, second) -> Double.compare(graph.d_3((a.j.C) first), graph.d_3((a.j.C) second)));
        } else if (mean.size() == layer.size()) {
            layer.sort((first, second) -> Double.compare((Double) mean.get(first), (Double) mean.get(second)));
        }
        if (sequences.containsKey(graph)) {
            ((ag) sequences.get(graph)).order(layer);
        }
        double height = 0;
        for (int i = 0; i < layer.size(); i++) {
            height = Math.max(height, graph.a_5((a.j.C) layer.get(i)).b());
        }
        double right = 0;
        for (int i = 0; i < layer.size(); i++) {
            a.e.O box = graph.a_5((a.j.C) layer.get(i));
            double left = i == 0 ? 0 : right + placement.getNodeDistance();
            if (mean.containsKey(layer.get(i))) {
                double x = ((Double) mean.get(layer.get(i))).doubleValue() - box.d() / 2;
                left = i == 0 ? x : Math.max(x, left);
            }
            box.b(left, top + (height - box.b()) * alignment.getRatio());
            right = left + box.d();
        }
        return top + height;
    }
}
