// Stand-in for the outside layout library's node placement settings (a.e.m.a.f).
package a.e.m.a;

public class f {
    private boolean option;
    private double layerDistance = 60;
    private double nodeDistance = 20;

    public void b(boolean enabled) {
        option = enabled;
    }

    /** The gap between two layers. */
    public void b(double distance) {
        layerDistance = distance;
    }

    /** The gap between two nodes of a layer. */
    public void d(double distance) {
        nodeDistance = distance;
    }

    public double getLayerDistance() {
        return layerDistance;
    }

    public double getNodeDistance() {
        return nodeDistance;
    }
}
