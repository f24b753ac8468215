// Stand-in for the outside layout library's rectangle (a.i.m).
package a.i;

import java.awt.geom.Rectangle2D;

public class m extends Rectangle2D.Double {
    public m(double x, double y, double width, double height) {
        super(x, y, width, height);
    }

    /** The left x. */
    public double c() {
        return x;
    }

    public double a_4() {
        return width;
    }
}
