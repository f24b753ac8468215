// Stand-in for the outside layout library's layouter interface (a.e.aB).
package a.e;

public interface aB {
    boolean canLayout(au graph);

    void doLayout(au graph);
}
