package app.edge;

import java.awt.geom.Point2D;

/**
 * Keeps the bends in the polyline and invalidates the element after each change.
 */
public class DefaultBendHandler implements Edge.BendHandler
{
    public int count(Element element)
    {
        return element.bendCount();
    }

    /**
     * Puts the bend right after prev, or at the given index when prev is null.
     */
    public void insertBend(Element model, Polyline polyline, Bend prev, Bend bend, int index)
    {
        // With prev, the bend goes right after it; a prev not in the list gives indexOf -1, so
        // index 0. Without prev, the index is clamped: with 3 bends, 7 gives 3 and -2 gives 0.
        int at = prev == null ? Math.max(0, Math.min(index, polyline.bends.size())) : polyline.bends.indexOf(prev) + 1;
        polyline.bends.add(at, bend);
        // Rebuilds the path so it takes in the new bend.
        model.invalidate();
    }

    public Bend removeBend(Element model, Polyline polyline, Bend bend)
    {
        // A null or foreign bend changes nothing and returns null.
        if (bend == null || !polyline.bends.remove(bend))
            return null;
        model.invalidate();
        return bend;
    }

    public Bend insertBendAt(Element model, Polyline polyline, double x, double y, Bend prev, int pass)
    {
        Bend bend = new Bend(x, y);
        // pass only decides the position when prev is null.
        insertBend(model, polyline, prev, bend, pass);
        return bend;
    }

    public void moveBend(Element model, Polyline polyline, Bend bend, double newx, double newy)
    {
        // Changed in place, so every holder of this bend sees the new position.
        bend.x = newx;
        bend.y = newy;
        model.invalidate();
    }

    /**
     * The first bend within the hit tolerance of the point, or null.
     */
    public Bend bendAt(Element model, Polyline polyline, double x, double y)
    {
        // Bends are tried in path order, so the first within 3 units wins over a closer one later.
        for (int i = 0; i < polyline.bends.size(); i++) {
            Bend bend = (Bend) polyline.bends.get(i);
            if (Point2D.distance(bend.getX(), bend.getY(), x, y) <= Element.TOLERANCE)
                return bend;
        }
        return null;
    }
}
