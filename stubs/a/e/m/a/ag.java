// Stand-in for the outside layout library's sequence constraints (a.e.m.a.ag); the plain core takes no constraints, so it keeps none.
package a.e.m.a;

public class ag {
    /** Asks for node before ref. */
    public void a(a.j.C ref, a.j.C node) {
    }

    /** Asks for node after ref. */
    public void b(a.j.C ref, a.j.C node) {
    }

    public void a() {
    }
}
