/*
 * Adds nothing to Rectangle2D.Double but a constructor passing all four values through.
 */
package app.geom;

import java.awt.geom.Rectangle2D;

/**
 * A rectangle.
 */
public class Rect extends Rectangle2D.Double
{
	public Rect( final double x, final double y, final double width, final double height )
	{
		super( x, y, width, height );
	}
}
