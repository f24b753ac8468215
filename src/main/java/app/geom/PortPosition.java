package app.geom;

/**
 * A port slot along one side of a node.
 */
public class PortPosition
{
	/** The offset of the slot along the side. */
	public final double offset;
	/** The length of the side. */
	public final double length;
	/** The fixed coordinate of the side within the node. */
	public final double position;
	
	/**
	 * Stores the three values as given; nothing checks that offset lies within length.
	 */
	public PortPosition( final double offset, final double length, final double position )
	{
		this.offset = offset;
		this.length = length;
		this.position = position;
	}
}
