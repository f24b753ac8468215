/*
 * Backs node values with a plain HashMap and serves them as a DataProvider's flags.
 */
package app.graph;

import java.util.HashMap;

/**
 * Values by node. A missing entry reads as null, 0 or false.
 */
public class NodeMap extends HashMap implements DataProvider
{
	public void set( final Object node, final Object value )
	{
		put( node, value );
	}
	
	public void setInt( final Object node, final int value )
	{
		put( node, Integer.valueOf( value ) );
	}
	
	public int getInt( final Object node )
	{
		final Object value = get( node );
		// A stored value that is not an Integer makes the cast throw.
		return value == null ? 0 : ((Integer)value).intValue();
	}
	
	public boolean getBool( final Object node )
	{
		// Only a Boolean true counts as set.
		return Boolean.TRUE.equals( get( node ) );
	}
}
