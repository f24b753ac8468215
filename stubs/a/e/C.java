// Stand-in for the outside layout library's built-in stage of a multi-stage layouter (a.e.C); it only keeps its setting.
package a.e;

public class C {
    private int setting;

    public void a(int setting) {
        this.setting = setting;
    }
}
