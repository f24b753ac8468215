// Stand-in for the outside layout library's edge cursor (a.j.l).
package a.j;

import java.util.List;

public class l {
    private final List edges;
    private int index;

    public l(List edges) {
        this.edges = edges;
    }

    public boolean e() {
        return index < edges.size();
    }

    public void a_4() {
        index++;
    }

    public B a() {
        return (B) edges.get(index);
    }
}
