package app.edge;

/**
 * A bend point of an edge.
 */
public class Bend
{
    /**
     * Package access lets the bend handler move a bend in place.
     */
    double x;
    double y;
    /** Whether the bend counts for the bounds. */
    boolean included = true;

    public Bend(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }

    public boolean isIncluded()
    {
        return included;
    }
}
