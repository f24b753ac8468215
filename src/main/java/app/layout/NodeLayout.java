/*
 * Serves a node's box both as a Rectangle2D and, through the inherited width and height getters,
 * as a Size.
 */
package app.layout;

import java.awt.geom.Rectangle2D;

import app.geom.Size;

/**
 * The box of a node.
 */
public class NodeLayout extends Rectangle2D.Double implements Size
{
	public NodeLayout( final double x, final double y, final double width, final double height )
	{
		super( x, y, width, height );
	}
}
