// Stand-in for the outside layout library's layout graph (a.e.au): nodes with boxes, edges with ports and bends, providers by key.
package a.e;

import a.i.n;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class au {
    private final List nodes = new ArrayList();
    private final List edges = new ArrayList();
    private final Map hidden = new HashMap();
    private final Map layouts = new HashMap();
    private final Map providers = new HashMap();
    /** The index of each visible node; null after a change. */
    private Map index;

    /** Creates a node. */
    public a.j.C e() {
        a.j.C node = new a.j.C(this);
        nodes.add(node);
        layouts.put(node, new O());
        index = null;
        return node;
    }

    public a.j.B createEdge(a.j.C source, a.j.C target) {
        a.j.B edge = new a.j.B(source, target);
        edges.add(edge);
        layouts.put(edge, new a1());
        return edge;
    }

    /** Deletes a node with its edges. */
    public void f(a.j.C node) {
        for (Iterator it = edges.iterator(); it.hasNext(); ) {
            a.j.B edge = (a.j.B) it.next();
            if (edge.c() == node || edge.h() == node) {
                it.remove();
                edge.detach();
                layouts.remove(edge);
            }
        }
        nodes.remove(node);
        hidden.remove(node);
        layouts.remove(node);
        index = null;
    }

    /** Hides or shows an element; an element hidden n times shows after n calls to show it. */
    public void hide(Object element, boolean hide) {
        Integer count = (Integer) hidden.get(element);
        int next = (count == null ? 0 : count.intValue()) + (hide ? 1 : -1);
        if (next > 0) {
            hidden.put(element, Integer.valueOf(next));
        } else {
            hidden.remove(element);
        }
        index = null;
    }

    /** An edge is visible when it and both its ends are. */
    public boolean isVisible(Object element) {
        if (element instanceof a.j.B) {
            a.j.B edge = (a.j.B) element;
            return !hidden.containsKey(edge) && !hidden.containsKey(edge.c()) && !hidden.containsKey(edge.h());
        }
        return !hidden.containsKey(element);
    }

    /** The visible ones of the given nodes or edges. */
    public List visible(List elements) {
        List result = new ArrayList();
        for (int i = 0; i < elements.size(); i++) {
            if (isVisible(elements.get(i))) {
                result.add(elements.get(i));
            }
        }
        return result;
    }

    public int indexOf(a.j.C node) {
        if (index == null) {
            index = new HashMap();
            List visibleNodes = visible(nodes);
            for (int i = 0; i < visibleNodes.size(); i++) {
                index.put(visibleNodes.get(i), Integer.valueOf(i));
            }
        }
        Integer i = (Integer) index.get(node);
        return i == null ? -1 : i.intValue();
    }

    public int d() {
        return visible(nodes).size();
    }

    public a.j.v a_6() {
        return new a.j.v(visible(nodes));
    }

    public a.j.l n() {
        return new a.j.l(visible(edges));
    }

    public a.j.C D() {
        return (a.j.C) visible(nodes).get(0);
    }

    public a.j.C y() {
        List visibleNodes = visible(nodes);
        return (a.j.C) visibleNodes.get(visibleNodes.size() - 1);
    }

    public a.j.a_2 a(Object key) {
        return (a.j.a_2) providers.get(key);
    }

    public void a(Object key, a.j.a_2 provider) {
        providers.put(key, provider);
    }

    /** Removes the provider under a key, or a provider wherever it is registered. */
    public void a_7(Object keyOrProvider) {
        if (providers.remove(keyOrProvider) == null) {
            providers.values().removeIf(provider -> provider == keyOrProvider);
        }
    }

    public a.j.y f() {
        return new a.j.y();
    }

    public a.j.z i() {
        return new a.j.z();
    }

    /** Disposes an edge map. */
    public void a(a.j.y map) {
    }

    /** Disposes a node map. */
    public void a(a.j.z map) {
    }

    public O a_5(a.j.C node) {
        return (O) layouts.get(node);
    }

    public a1 b_5(a.j.B edge) {
        return (a1) layouts.get(edge);
    }

    public double d_3(a.j.C node) {
        return a_5(node).c() + a_5(node).d() / 2;
    }

    public double k(a.j.C node) {
        return a_5(node).a() + a_5(node).b() / 2;
    }

    /** Moves the node so that its centre is at (x, y). */
    public void c(a.j.C node, double x, double y) {
        a_5(node).b(x - a_5(node).d() / 2, y - a_5(node).b() / 2);
    }

    public a.i.m j(a.j.C node) {
        O layout = a_5(node);
        return new a.i.m(layout.c(), layout.a(), layout.d(), layout.b());
    }

    /** Sets the source port as an offset from the source centre. */
    public void b(a.j.B edge, n offset) {
        b_5(edge).a(offset);
    }

    /** Sets the target port as an offset from the target centre. */
    public void d(a.j.B edge, n offset) {
        b_5(edge).b(offset);
    }

    /** Sets the source port at an absolute point. */
    public void c(a.j.B edge, n point) {
        b_5(edge).a(new n(point.a - d_3(edge.c()), point.b - k(edge.c())));
    }

    public n sourcePoint(a.j.B edge) {
        n offset = b_5(edge).getSourcePort();
        return new n(d_3(edge.c()) + offset.a, k(edge.c()) + offset.b);
    }

    public n targetPoint(a.j.B edge) {
        n offset = b_5(edge).getTargetPort();
        return new n(d_3(edge.h()) + offset.a, k(edge.h()) + offset.b);
    }

    /** The middle between the two ports. */
    public n i_4(a.j.B edge) {
        n source = sourcePoint(edge);
        n target = targetPoint(edge);
        return new n((source.a + target.a) / 2, (source.b + target.b) / 2);
    }
}
