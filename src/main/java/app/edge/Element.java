package app.edge;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Base of the diagram elements: the bends, the path through them, the flags, the paint template,
 * hit testing and the stream format of the geometry.
 */
public abstract class Element
{
    /**
     * Bit 1: the element is painted. Bit 2: its drawing is shown. Bit 4: it shows an overlay.
     * Bit 8: it is selected while detached. Bit 16: all bends count for its bounds.
     */
    int flags = 1 | 2;
    /**
     * Each handler edits this list directly; its order is the order of the path.
     */
    Polyline polyline = new Polyline();
    GeneralPath path = new GeneralPath();
    byte side;

    /** Half the width of the stroke that hit tests use. */
    static final float TOLERANCE = 3;

    public abstract Element createCopy(Element element);
    public abstract void insertBend(Bend prev, Bend bend, int index);
    public abstract Bend removeBend(Bend bend);
    public abstract Bend insertBendAt(double x, double y, Bend prev, int total);
    public abstract void moveBend(Bend bend, double x, double y);
    public abstract Bend bendAt(double x, double y);
    public abstract int getBendCount();
    protected abstract byte getSide(Point2D source, Point2D target);

    void detach()
    {
    }

    /**
     * Takes the flags and the bends of the given element; null copies nothing.
     */
    public void copyFrom(Element element)
    {
        if (element == null)
            return;
        flags = element.flags;
        // The count is fixed before the loop, so it ends even if a removal fails.
        for (int i = bendCount(); i > 0; i--)
            removeBend(getLastBend());
        Bend last = null;
        for (int i = 0; i < element.bendCount(); i++) {
            Bend bend = (Bend) element.polyline.bends.get(i);
            // Each bend goes after the previous copy, which keeps the source order.
            last = insertBendAt(bend.getX(), bend.getY(), last, i);
        }
        invalidate();
    }

    public int bendCount()
    {
        return polyline.bends.size();
    }

    public Bend getLastBend()
    {
        return bendCount() == 0 ? null : (Bend) polyline.bends.get(bendCount() - 1);
    }

    /**
     * Rebuilds the path through the bends and stores the side of the last bend seen from the
     * first.
     */
    public void invalidate()
    {
        path = new GeneralPath();
        Point2D first = new Point2D.Double();
        // With no bends, first and last are both the origin; with one bend they are the same
        // point. The default side calculator gives 0 either way.
        Point2D last = first;
        for (int i = 0; i < bendCount(); i++) {
            Bend bend = (Bend) polyline.bends.get(i);
            last = new Point2D.Double(bend.getX(), bend.getY());
            if (i == 0) {
                first = last;
                path.moveTo(bend.getX(), bend.getY());
            } else {
                path.lineTo(bend.getX(), bend.getY());
            }
        }
        side = getSide(first, last);
    }

    public Rectangle2D getBounds()
    {
        Rectangle2D bounds = path.getBounds2D();
        extendBounds(bounds);
        return bounds;
    }

    public void extendBounds(Rectangle2D bounds)
    {
        // An empty path has empty bounds at the origin; adding them would stretch the rectangle to
        // (0, 0).
        if (bendCount() > 0)
            bounds.add(path.getBounds2D());
    }

    boolean dotsInBounds()
    {
        return (flags & 16) != 0;
    }

    boolean isDetachedSelected()
    {
        return (flags & 8) != 0;
    }

    boolean hasOverlay(Element element, Graphics2D g)
    {
        return (element.flags & 4) != 0;
    }

    /**
     * Ends the detached selection, then lets the element refresh itself.
     */
    void detachBends()
    {
        // Cleared first, so detach already sees the element as not selected.
        flags &= ~8;
        detach();
    }

    public void paint(Graphics2D g)
    {
        // Painted back to front: back labels, body, content, then front labels on top.
        paintPre(g);
        paintLabelsBack(g);
        paintBody(g);
        paintContent(g);
        paintLabelsFront(g);
    }

    public void paintOverlay(Graphics2D g)
    {
    }

    protected void paintPre(Graphics2D g)
    {
    }

    protected void paintLabelsBack(Graphics2D g)
    {
    }

    protected void paintBody(Graphics2D g)
    {
        g.draw(path);
    }

    protected void paintContent(Graphics2D g)
    {
    }

    protected void paintLabelsFront(Graphics2D g)
    {
    }

    public void onChange(Change change)
    {
        invalidate();
    }

    private Shape stroke(Shape shape)
    {
        // A width of 6 means points within 3 units of the path count as hits.
        return new BasicStroke(2 * TOLERANCE).createStrokedShape(shape);
    }

    public boolean containsPoint(double x, double y)
    {
        return stroke(path).contains(x, y);
    }

    /**
     * The index of the first segment whose stroke holds the point, or -1.
     */
    public int hitTest(double x, double y)
    {
        // Segment i - 1 joins bends i - 1 and i; with fewer than two bends there is none. Bends
        // (0, 0), (100, 50), (100, 100) and the point (100, 80) give 1.
        for (int i = 1; i < bendCount(); i++) {
            Bend a = (Bend) polyline.bends.get(i - 1);
            Bend b = (Bend) polyline.bends.get(i);
            if (stroke(new Line2D.Double(a.getX(), a.getY(), b.getX(), b.getY())).contains(x, y))
                return i - 1;
        }
        return -1;
    }

    public boolean intersects(Rectangle2D rect, boolean testContained)
    {
        if (testContained)
            return bendCount() > 0 && rect.createUnion(path.getBounds2D()).equals(rect);
        return stroke(path).intersects(rect);
    }

    public Outline getOutline()
    {
        // invalidate assigns a new path instead of changing this one, so the outline keeps the
        // shape of this moment.
        return new Outline(path);
    }

    public void writeEdge(ObjectOutputStream out) throws IOException
    {
        // Format: flags, bend count, then x and y per bend; readEdge reads the same order. Two
        // bends take 8 + 2 * 16 = 40 bytes of data.
        out.writeInt(flags);
        out.writeInt(bendCount());
        for (int i = 0; i < bendCount(); i++) {
            Bend bend = (Bend) polyline.bends.get(i);
            out.writeDouble(bend.getX());
            out.writeDouble(bend.getY());
        }
    }

    public void readEdge(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        flags = in.readInt();
        for (int i = bendCount(); i > 0; i--)
            removeBend(getLastBend());
        Bend last = null;
        int count = in.readInt();
        for (int i = 0; i < count; i++)
            last = insertBendAt(in.readDouble(), in.readDouble(), last, i);
        invalidate();
    }
}
