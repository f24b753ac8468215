// Stand-in for the outside layout library's data provider (a.j.a_2).
package a.j;

public interface a_2 {
    Object get(Object key);

    boolean getBool(Object key);

    int getInt(Object key);
}
