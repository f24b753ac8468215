// Stand-in for the outside layout library's hash map (a.j.p).
package a.j;

import java.util.HashMap;

public class p extends HashMap {
    public void a(Object key, Object value) {
        put(key, value);
    }
}
