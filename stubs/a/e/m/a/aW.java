// Stand-in for the outside layout library's in-layer alignment (a.e.m.a.aW): 0 tops, 0.5 centres, 1 bottoms line up.
package a.e.m.a;

public class aW {
    private double ratio = 0.5;

    public void a(double ratio) {
        this.ratio = ratio;
    }

    public double getRatio() {
        return ratio;
    }
}
