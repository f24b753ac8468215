// Stand-in for the outside layout library's map factories (a.b.f).
package a.b;

public final class f {
    public static a.j.z a() {
        return new a.j.z();
    }

    public static a.j.p b() {
        return new a.j.p();
    }

    public static a.j.y c() {
        return new a.j.y();
    }
}
