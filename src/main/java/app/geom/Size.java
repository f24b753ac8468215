package app.geom;

/**
 * A width and a height.
 */
public interface Size
{
	/**
	 * NodeLayout meets this through the getters of Rectangle2D.
	 */
	double getWidth();
	
	double getHeight();
}
