package app.edge;

import java.awt.Shape;

/**
 * The outline of an element.
 */
public class Outline
{
    /**
     * Holds the shape as given, without a copy.
     */
    private final Shape shape;

    public Outline(Shape shape)
    {
        this.shape = shape;
    }

    public Shape getShape()
    {
        return shape;
    }
}
