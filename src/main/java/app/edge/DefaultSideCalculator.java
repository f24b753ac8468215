package app.edge;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * Tells on which side of the source the target lies: 0 at the same place, 1 above, 2 to the
 * right, 3 below and 4 to the left. The larger offset decides.
 */
public class DefaultSideCalculator implements Edge.SideCalculator
{
    public byte calculateSide(Element model, Polyline polyline, GeneralPath path, Point2D source, Point2D target)
    {
        double dx = target.getX() - source.getX();
        double dy = target.getY() - source.getY();
        if (dx == 0 && dy == 0)
            return 0;
        // Ties go sideways: dx 5 and dy -5 give 2. y grows downward, so dy > 0 means below.
        if (Math.abs(dx) >= Math.abs(dy))
            return (byte) (dx > 0 ? 2 : 4);
        return (byte) (dy > 0 ? 3 : 1);
    }
}
