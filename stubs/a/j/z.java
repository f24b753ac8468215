// Stand-in for the outside layout library's node map (a.j.z); a missing entry reads null, false or 0.
package a.j;

import java.util.HashMap;

public class z extends HashMap implements a_2 {
    public void a(Object key, Object value) {
        put(key, value);
    }

    public void a(Object key, boolean value) {
        put(key, Boolean.valueOf(value));
    }

    public void a(Object key, int value) {
        put(key, Integer.valueOf(value));
    }

    public boolean getBool(Object key) {
        return Boolean.TRUE.equals(get(key));
    }

    public int getInt(Object key) {
        Object value = get(key);
        return value == null ? 0 : ((Integer) value).intValue();
    }
}
